// Stand-in for Croperino's CroperinoConfig: remembers the file name and folder the camera picture goes to.
package com.mikelau.croperino;

public class CroperinoConfig {
    static String imageName;
    static String rawDirectory;

    public CroperinoConfig(String imageName, String directory, String rawDirectory) {
        CroperinoConfig.imageName = imageName;
        CroperinoConfig.rawDirectory = rawDirectory;
    }
}
