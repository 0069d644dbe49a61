// Stand-in for play-services-vision's internal frame metadata: the size and format of a Frame, passed to the
// native detector with the image.
package com.google.android.gms.internal.vision;

import com.google.android.gms.vision.Frame;

public class FrameMetadata {

    public int width;
    public int height;
    public int format;

    public static FrameMetadata from(Frame frame) {
        FrameMetadata metadata = new FrameMetadata();
        metadata.width = frame.getWidth();
        metadata.height = frame.getHeight();
        metadata.format = frame.getFormat();
        return metadata;
    }
}
