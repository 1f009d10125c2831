package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import stickers.StickerItem;
import stickers.TextItem;

/**
 * The user's saved designs: one row per template, its texts, and its image stickers
 * ("components", by type). close() may be called after each use; the next call opens it again.
 */
public class TemplateDatabase extends SQLiteOpenHelper {
    private static final String NAME = "templates.db";
    private static final String TEMPLATES = "templates";
    private static final String TEXTS = "texts";
    private static final String COMPONENTS = "components";
    private static TemplateDatabase instance;

    private TemplateDatabase(Context context) {
        super(context, NAME, null, 1);
    }

    public static synchronized TemplateDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new TemplateDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TEMPLATES + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, frame_name TEXT,"
                + " preview TEXT, image_path TEXT, ratio TEXT, profile TEXT, seek_value TEXT, type TEXT, hex TEXT,"
                + " overlay_name TEXT, alpha INTEGER, sort_order INTEGER)");
        db.execSQL("CREATE TABLE " + TEXTS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, template_id INTEGER, type TEXT,"
                + " idx INTEGER, text TEXT, font_size REAL, font_name TEXT, font_style INTEGER, bold INTEGER,"
                + " italic INTEGER, underline INTEGER, strike INTEGER, lock_state INTEGER, opacity INTEGER, x REAL,"
                + " y REAL, width INTEGER, height INTEGER, rotation REAL, scale REAL, color INTEGER, shadow_dx REAL,"
                + " shadow_dy REAL, line_spacing REAL, letter_spacing REAL, alignment INTEGER)");
        db.execSQL("CREATE TABLE " + COMPONENTS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, template_id INTEGER,"
                + " type TEXT, idx INTEGER, path TEXT, saved_path TEXT, color_filter INTEGER, x REAL, y REAL,"
                + " width INTEGER, height INTEGER, rotation REAL, lock_state INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the new row id, which the template's texts and stickers are stored under.
     */
    public long insertTemplate(TemplateRecord record) {
        ContentValues values = new ContentValues();
        values.put("title", record.getTitle());
        values.put("frame_name", record.getFrameName());
        values.put("preview", record.getPreview());
        values.put("image_path", record.getImagePath());
        values.put("ratio", record.getRatio());
        values.put("profile", record.getProfile());
        values.put("seek_value", record.getSeekValue());
        values.put("type", record.getType());
        values.put("hex", record.getHex());
        values.put("overlay_name", record.getOverlayName());
        values.put("alpha", record.getAlpha());
        values.put("sort_order", record.getSortOrder());
        return getWritableDatabase().insert(TEMPLATES, null, values);
    }

    public void insertTextItem(TextItem item) {
        ContentValues values = new ContentValues();
        values.put("template_id", item.getTemplateId());
        values.put("type", item.getType());
        values.put("idx", item.getIndex());
        values.put("text", item.getText());
        values.put("font_size", item.getFontSize());
        values.put("font_name", item.getFontName());
        values.put("font_style", item.getFontStyle());
        values.put("bold", item.getBold());
        values.put("italic", item.getItalic());
        values.put("underline", item.getUnderline());
        values.put("strike", item.getStrike());
        values.put("lock_state", item.getLockState());
        values.put("opacity", item.getOpacity());
        values.put("x", item.getX());
        values.put("y", item.getY());
        values.put("width", item.getWidth());
        values.put("height", item.getHeight());
        values.put("rotation", item.getRotation());
        values.put("scale", item.getScale());
        values.put("color", item.getColor());
        values.put("shadow_dx", item.getShadowDx());
        values.put("shadow_dy", item.getShadowDy());
        values.put("line_spacing", item.getLineSpacing());
        values.put("letter_spacing", item.getLetterSpacing());
        values.put("alignment", item.getAlignment());
        getWritableDatabase().insert(TEXTS, null, values);
    }

    public void insertStickerItem(StickerItem item) {
        ContentValues values = new ContentValues();
        values.put("template_id", item.getTemplateId());
        values.put("type", item.getType());
        values.put("idx", item.getIndex());
        values.put("path", item.getPath());
        values.put("saved_path", item.getSavedPath());
        values.put("color_filter", item.getColorFilter());
        values.put("x", item.getX());
        values.put("y", item.getY());
        values.put("width", item.getWidth());
        values.put("height", item.getHeight());
        values.put("rotation", item.getRotation());
        values.put("lock_state", item.getLockState());
        getWritableDatabase().insert(COMPONENTS, null, values);
    }

    /**
     * In sort order, then in the order they were saved.
     */
    public ArrayList<TemplateRecord> getTemplatesByType(String type) {
        ArrayList<TemplateRecord> records = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TEMPLATES, null, "type = ?", new String[]{type},
                null, null, "sort_order, id")) {
            while (c.moveToNext()) {
                TemplateRecord record = new TemplateRecord();
                record.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                record.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
                record.setFrameName(c.getString(c.getColumnIndexOrThrow("frame_name")));
                record.setPreview(c.getString(c.getColumnIndexOrThrow("preview")));
                record.setImagePath(c.getString(c.getColumnIndexOrThrow("image_path")));
                record.setRatio(c.getString(c.getColumnIndexOrThrow("ratio")));
                record.setProfile(c.getString(c.getColumnIndexOrThrow("profile")));
                record.setSeekValue(c.getString(c.getColumnIndexOrThrow("seek_value")));
                record.setType(c.getString(c.getColumnIndexOrThrow("type")));
                record.setHex(c.getString(c.getColumnIndexOrThrow("hex")));
                record.setOverlayName(c.getString(c.getColumnIndexOrThrow("overlay_name")));
                record.setAlpha(c.getInt(c.getColumnIndexOrThrow("alpha")));
                record.setSortOrder(c.getInt(c.getColumnIndexOrThrow("sort_order")));
                records.add(record);
            }
        }
        return records;
    }

    public ArrayList<TextItem> getTextItems(int templateId) {
        ArrayList<TextItem> items = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TEXTS, null, "template_id = ?",
                new String[]{String.valueOf(templateId)}, null, null, "idx")) {
            while (c.moveToNext()) {
                TextItem item = new TextItem();
                item.setTemplateId(templateId);
                item.setType(c.getString(c.getColumnIndexOrThrow("type")));
                item.setIndex(c.getInt(c.getColumnIndexOrThrow("idx")));
                item.setText(c.getString(c.getColumnIndexOrThrow("text")));
                item.setFontSize(c.getFloat(c.getColumnIndexOrThrow("font_size")));
                item.setFontName(c.getString(c.getColumnIndexOrThrow("font_name")));
                item.setFontStyle(c.getInt(c.getColumnIndexOrThrow("font_style")));
                item.setBold(c.getInt(c.getColumnIndexOrThrow("bold")));
                item.setItalic(c.getInt(c.getColumnIndexOrThrow("italic")));
                item.setUnderline(c.getInt(c.getColumnIndexOrThrow("underline")));
                item.setStrike(c.getInt(c.getColumnIndexOrThrow("strike")));
                item.setLockState(c.getInt(c.getColumnIndexOrThrow("lock_state")));
                item.setOpacity(c.getInt(c.getColumnIndexOrThrow("opacity")));
                item.setX(c.getFloat(c.getColumnIndexOrThrow("x")));
                item.setY(c.getFloat(c.getColumnIndexOrThrow("y")));
                item.setWidth(c.getInt(c.getColumnIndexOrThrow("width")));
                item.setHeight(c.getInt(c.getColumnIndexOrThrow("height")));
                item.setRotation(c.getFloat(c.getColumnIndexOrThrow("rotation")));
                item.setScale(c.getFloat(c.getColumnIndexOrThrow("scale")));
                item.setColor(c.getInt(c.getColumnIndexOrThrow("color")));
                item.setShadowDx(c.getFloat(c.getColumnIndexOrThrow("shadow_dx")));
                item.setShadowDy(c.getFloat(c.getColumnIndexOrThrow("shadow_dy")));
                item.setLineSpacing(c.getFloat(c.getColumnIndexOrThrow("line_spacing")));
                item.setLetterSpacing(c.getFloat(c.getColumnIndexOrThrow("letter_spacing")));
                item.setAlignment(c.getInt(c.getColumnIndexOrThrow("alignment")));
                items.add(item);
            }
        }
        return items;
    }

    public ArrayList<StickerItem> getComponents(int templateId, String type) {
        ArrayList<StickerItem> items = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(COMPONENTS, null, "template_id = ? AND type = ?",
                new String[]{String.valueOf(templateId), type}, null, null, "idx")) {
            while (c.moveToNext()) {
                StickerItem item = new StickerItem();
                item.setTemplateId(templateId);
                item.setType(type);
                item.setIndex(c.getInt(c.getColumnIndexOrThrow("idx")));
                item.setPath(c.getString(c.getColumnIndexOrThrow("path")));
                item.setSavedPath(c.getString(c.getColumnIndexOrThrow("saved_path")));
                item.setColorFilter(c.getInt(c.getColumnIndexOrThrow("color_filter")));
                item.setX(c.getFloat(c.getColumnIndexOrThrow("x")));
                item.setY(c.getFloat(c.getColumnIndexOrThrow("y")));
                item.setWidth(c.getInt(c.getColumnIndexOrThrow("width")));
                item.setHeight(c.getInt(c.getColumnIndexOrThrow("height")));
                item.setRotation(c.getFloat(c.getColumnIndexOrThrow("rotation")));
                item.setLockState(c.getInt(c.getColumnIndexOrThrow("lock_state")));
                items.add(item);
            }
        }
        return items;
    }
}
