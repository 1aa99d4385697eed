/*
 * Holds one home tile's data for Home_Grid, read back through the getters; its fields have package
 * access and no setters.
 */
package quavadex.gridViewHelperClass;

import android.graphics.Bitmap;

/**
 * One home grid tile: icon, title and service code. Home_Grid picks the tile's subtitle from the
 * service code, so the subtitle given here is not kept.
 */
public class Home_Item {
    Bitmap image;
    String title;
    String services;

    public Home_Item(Bitmap image, String title, String subTitle, String services) {
        this.image = image;
        this.title = title;
        this.services = services;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getServices() {
        return services;
    }
}
