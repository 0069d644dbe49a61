// Stand-in for Croperino's CroperinoConfig (com.mikelau.library:croperino): the image file name and the
// directories the camera/gallery picture and its crop are kept in.
package com.mikelau.croperino;

public class CroperinoConfig {

    static String sImageName = "croperino.jpg";
    static String sDirectory = "Pictures";
    static String sRawDirectory = "Pictures";

    public CroperinoConfig(String imageName, String directory, String rawDirectory) {
        sImageName = imageName;
        sDirectory = directory;
        sRawDirectory = rawDirectory;
    }
}
