/* Stand-in for the clipimage fork's CutImageEvent (com.githang.clipimage): EventBus event carrying
 * the path of a cropped image. */
package com.githang.clipimage;

public class CutImageEvent {
    private final String imagePath;

    public CutImageEvent(String path) {
        imagePath = path;
    }

    public String getImagePath() {
        return imagePath;
    }
}
