/*
 * Round-trips each model through a Parcel with its CREATOR and checks fields on the copy.
 * PosterWithList and PosterCo are first built from JSON with Gson, so the tests cover both the
 * JSON field names and the Parcel write and read order.
 */
package com.solrovex.pink.house.mcpe.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The models survive the Parcel round trips the screens put them through, field for field. */
@RunWith(RobolectricTestRunner.class)
public class ModelParcelTest {
    /**
     * Writes the value, rewinds the data position to 0 so the creator reads from the start, reads
     * a copy, and then recycles the Parcel back to its pool.
     */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void posterListTemplateAndBackgroundKeepTheirFields() {
        // post_id is a JSON number while is_paid is a string, so the checks show each keeps its
        // type through Gson and the Parcel.
        PosterWithList list = new Gson().fromJson("{\"error\":\"false\",\"data\":[{\"cat_id\":\"3\",\"cat_name\":\"Quotes\","
                + "\"poster_list\":[{\"post_id\":301,\"post_thumb\":\"t.png\",\"ratio\":\"1:1\",\"is_paid\":\"1\"}]}]}", PosterWithList.class);
        PosterDataList category = roundTrip(list, PosterWithList.CREATOR).getData().get(0);
        assertEquals("Quotes", category.getCatName());
        // index is absent from the JSON and must still be null after the round trip, not turned
        // into a default.
        assertNull(category.getIndex());
        PosterThumbFull thumb = category.getPosterList().get(0);
        assertEquals(301, thumb.getPostId());
        assertEquals("1", thumb.getIsPaid());
        assertEquals("t.png", thumb.getPostThumb());

        // A template with one nested text and one sticker entry; numeric-looking fields such as
        // "1.5" stay strings and are compared as strings.
        PosterCo template = new Gson().fromJson("{\"id\":\"101\",\"image\":\"bg.png\",\"ratio\":\"3:4\","
                + "\"text_info\":[{\"text\":\"Hi\",\"txt_color\":\"FFFFFF\",\"bold\":\"1\",\"vertical_spacing\":\"1.5\",\"txt_shadow_progress\":\"2\"}],"
                + "\"sticker_info\":[{\"st_image\":\"s.png\",\"st_order\":\"4\",\"lockUnlock\":\"1\"}]}", PosterCo.class);
        PosterCo copy = roundTrip(template, PosterCo.CREATOR);
        assertEquals("3:4", copy.getRatio());
        Text_info text = copy.getText_info().get(0);
        assertEquals("Hi", text.getText());
        assertEquals("FFFFFF", text.getTxt_color());
        assertEquals("1", text.getBold());
        assertEquals("1.5", text.getVertical_spacing());
        assertEquals("2", text.getTxt_shadow_progress());
        assertEquals("4", copy.getSticker_info().get(0).getSt_order());
        assertEquals("1", copy.getSticker_info().get(0).getLockUnlock());

        // Built with the constructor; the id, the category name and the third argument, read back
        // as the image URL, are checked.
        BackgroundImage image = roundTrip(new BackgroundImage(7, "thumb", "image", "Calm"), BackgroundImage.CREATOR);
        assertEquals(7, image.getId());
        assertEquals("Calm", image.getCategory_name());
        assertEquals("image", image.getImage_url());
    }
}
