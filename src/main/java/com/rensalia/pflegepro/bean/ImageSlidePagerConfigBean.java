/*
 * Plain holder of image slide pager settings, with public fields and no behavior.
 */
package com.rensalia.pflegepro.bean;

import java.util.List;

public class ImageSlidePagerConfigBean {
    public String buttonText;
    public String imageDirectory;
    public List<String> slideImageNames;
    public int autoSlideTotalTimeMs;
    public String trackingOptInText;
}
