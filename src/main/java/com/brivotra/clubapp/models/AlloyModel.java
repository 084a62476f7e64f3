package com.brivotra.clubapp.models;

/**
 * An alloy of the weight calculator with its density in lb/in³, kept as text.
 */
public class AlloyModel {

    String name, density;

    public AlloyModel(String name, String density) {
        this.name = name;
        this.density = density;
    }

    public String getName() {
        return name;
    }

    public String getDensity() {
        return density;
    }
}
