/*
 * Holds a module's id, active flag, name and two image values as strings. No constructor is
 * declared, so the implicit no-argument one leaves every field null until a setter fills it.
 * IsActive is a string, so no boolean parsing happens here.
 */
package com.brivotra.clubapp.models;

public class ModuleData {

    String ModuleId, IsActive, ModuleName, Image, Image2;

    public String getImage2() {
        return Image2;
    }

    public void setImage2(String image2) {
        Image2 = image2;
    }

    public String getModuleId() {
        return ModuleId;
    }

    public String getModuleName() {
        return ModuleName;
    }

    public String getIsActive() {
        return IsActive;
    }

    public void setModuleId(String moduleId) {
        ModuleId = moduleId;
    }

    public void setModuleName(String moduleName) {
        ModuleName = moduleName;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }
}
