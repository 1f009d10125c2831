/*
 * Saves a USER template with one text item and one sticker through TemplateDatabase, reads each
 * back by type or by template id, and checks that the stored fields return unchanged while other
 * types and ids come back empty.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stickers.StickerItem;
import stickers.TextItem;

@RunWith(RobolectricTestRunner.class)
public class TemplateDatabaseTest {

    @Test
    public void templateWithTextAndStickerRoundTrips() {
        TemplateDatabase db = TemplateDatabase.getInstance(RuntimeEnvironment.getApplication());
        TemplateRecord record = new TemplateRecord();
        record.setType("USER");
        record.setRatio("3:4");
        record.setHex("#FFAA00");
        record.setSeekValue("90");
        record.setAlpha(127);
        // insertTemplate returns the new row's id as a long; the items below are tied to it
        // through an int cast, and the read-back checks compare against it.
        long id = db.insertTemplate(record);

        // The apostrophe makes the round trip cover text holding a single quote; the values
        // asserted below (bold 1, strike 1, alignment 3, opacity 200, lock state 1, size 60,
        // rotation 15, red) come from these arguments.
        TextItem text = new TextItem(0, 1, "Sale's on", 60f, 0, 1, 0, 1, 0, 1, 200, 10f, 20f, 300, 80, 15f,
                "Poppins-Regular.ttf", Color.RED, Color.BLACK, 0, 1.2f, 0.1f, 3);
        text.setTemplateId((int) id);
        db.insertTextItem(text);
        StickerItem sticker = new StickerItem();
        sticker.setTemplateId((int) id);
        sticker.setIndex(2);
        sticker.setSavedPath("/data/raw1.png");
        sticker.setColorFilter(Color.BLUE);
        sticker.setX(5f);
        sticker.setRotation(30f);
        db.insertStickerItem(sticker);
        // The reads below come after close(), so they check what the same instance reads back
        // after closing.
        db.close();

        List<TemplateRecord> users = db.getTemplatesByType("USER");
        assertEquals(1, users.size());
        assertEquals(id, users.get(0).getId());
        assertEquals("#FFAA00", users.get(0).getHex());
        assertEquals(127, users.get(0).getAlpha());

        TextItem t = db.getTextItems((int) id).get(0);
        assertEquals("Sale's on", t.getText());
        assertEquals(1, t.getBold());
        assertEquals(1, t.getStrike());
        assertEquals(3, t.getAlignment());
        assertEquals(200, t.getOpacity());
        assertEquals(1, t.getLockState());
        assertEquals(60f, t.getFontSize(), 0f);
        assertEquals(15f, t.getRotation(), 0f);
        assertEquals(Color.RED, t.getColor());

        List<StickerItem> stickers = db.getComponents((int) id, "STICKER");
        assertEquals(1, stickers.size());
        assertEquals(2, stickers.get(0).getIndex().intValue());
        assertEquals("/data/raw1.png", stickers.get(0).getSavedPath());
        assertEquals(Color.BLUE, stickers.get(0).getColorFilter());
        assertEquals(30f, stickers.get(0).getRotation(), 0f);
        // Asking for SHAPE under the same id, and for texts under id + 1, checks that both the
        // component type and the template id filter the results.
        assertTrue(db.getComponents((int) id, "SHAPE").isEmpty());
        assertTrue(db.getTextItems((int) id + 1).isEmpty());
    }
}
