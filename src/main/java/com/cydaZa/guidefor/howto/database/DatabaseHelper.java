/*
 * Gives the screens read access to a prebuilt SQLite file of categories and articles, and lets
 * them set or clear an article's favorite mark in it. copyDatabase puts the bundled asset in place
 * once. The helper never creates tables, so onCreate only notes that it opened an empty new file,
 * and the private database() step drops that connection so later queries see the copied content.
 * Every query goes through readCategories or readArticles, which turn cursor rows into model
 * objects.
 */
package com.cydaZa.guidefor.howto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cydaZa.guidefor.howto.model.Article;
import com.cydaZa.guidefor.howto.model.Category;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads categories and articles from db.sqlite, the copy of the bundled asset, and keeps the
 * favorite mark of each article in it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "db.sqlite";
    private static final int DATABASE_VERSION = 1;
    /**
     * The column order matches the Article constructor arguments, which readArticles reads by
     * index 0 to 4.
     */
    private static final String ARTICLE_COLUMNS = "SELECT id, title, description, detail, image FROM articles";

    /**
     * Folder of the database file, ending with a separator; the screens append "db.sqlite" to it.
     */
    public static String databasePath = "";

    // True once onCreate has made a new, empty file, which the screens then copy the asset over.
    private boolean createdEmpty = false;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Set on every construction; it stays empty until the first helper is built.
        databasePath = context.getDatabasePath(DATABASE_NAME).getParent() + File.separator;
        // A write-ahead log of the empty file would be written back over the copied asset.
        setWriteAheadLoggingEnabled(false);
    }

    /**
     * Copies the bundled database into place when the file is not there yet.
     */
    public static void copyDatabase(Context context) {
        File file = context.getDatabasePath(DATABASE_NAME);
        // An existing file is never overwritten, so favorite marks written into it survive later
        // launches.
        if (file.exists()) {
            return;
        }
        // The databases folder may not exist yet on a fresh install, and FileOutputStream would
        // fail without it.
        file.getParentFile().mkdirs();
        try (InputStream inputStream = context.getAssets().open(DATABASE_NAME);
             OutputStream outputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the asset, which ends the loop; each write copies only
            // the bytes actually read.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // An IOException, such as a missing asset, is only printed and is not rethrown to the
            // caller.
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createdEmpty = true;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The connection opened on a new, empty file is closed once, so the next one reads the asset
     * that was copied over it.
     */
    private SQLiteDatabase database() {
        if (createdEmpty) {
            createdEmpty = false;
            close();
        }
        return getWritableDatabase();
    }

    public List<Category> getAllCategories() {
        return readCategories("SELECT id, name FROM categories ORDER BY id");
    }

    public List<Category> searchCategories(String text) {
        // The text is wrapped in % on both sides, so it matches anywhere in the name. SQLite's
        // LIKE ignores ASCII case, so "garden" finds "Gardening", and an empty text gives "%%",
        // which matches every name.
        return readCategories("SELECT id, name FROM categories WHERE name LIKE ? ORDER BY id", "%" + text + "%");
    }

    public List<Article> getAllArticles() {
        return readArticles(ARTICLE_COLUMNS + " ORDER BY id");
    }

    public List<Article> getArticlesByCategory(int categoryId) {
        return readArticles(ARTICLE_COLUMNS + " WHERE category_id = ? ORDER BY id", String.valueOf(categoryId));
    }

    public List<Article> searchArticles(String text) {
        return readArticles(ARTICLE_COLUMNS + " WHERE title LIKE ? ORDER BY id", "%" + text + "%");
    }

    public List<Article> searchArticlesInCategory(String text, int categoryId) {
        return readArticles(ARTICLE_COLUMNS + " WHERE title LIKE ? AND category_id = ? ORDER BY id",
                "%" + text + "%", String.valueOf(categoryId));
    }

    public List<Article> getAllFavorites() {
        return readArticles(ARTICLE_COLUMNS + " WHERE favorite = 1 ORDER BY id");
    }

    public List<Article> searchFavorites(String text) {
        return readArticles(ARTICLE_COLUMNS + " WHERE favorite = 1 AND title LIKE ? ORDER BY id", "%" + text + "%");
    }

    public boolean isFavorite(int articleId) {
        try (Cursor cursor = database().rawQuery("SELECT 1 FROM articles WHERE id = ? AND favorite = 1",
                new String[]{String.valueOf(articleId)})) {
            // A row comes back only when the article exists and is marked, so an unknown id gives
            // false.
            return cursor.moveToFirst();
        }
    }

    public boolean addFavorite(int articleId) {
        return setFavorite(articleId, 1);
    }

    public boolean removeFavorite(int articleId) {
        return setFavorite(articleId, 0);
    }

    // True when the article exists and its mark was written
    private boolean setFavorite(int articleId, int favorite) {
        ContentValues values = new ContentValues();
        values.put("favorite", favorite);
        // update returns the number of rows matched, so the result is false only when no article
        // has that id, as with id 99 in the tests, whatever the current mark.
        return database().update("articles", values, "id = ?", new String[]{String.valueOf(articleId)}) > 0;
    }

    private List<Category> readCategories(String sql, String... args) {
        List<Category> categories = new ArrayList<>();
        // The cursor is closed by try-with-resources even when reading a row throws; with no
        // matching rows the result is an empty list, never null.
        try (Cursor cursor = database().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                categories.add(new Category(cursor.getInt(0), cursor.getString(1)));
            }
        }
        return categories;
    }

    private List<Article> readArticles(String sql, String... args) {
        List<Article> articles = new ArrayList<>();
        try (Cursor cursor = database().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                articles.add(new Article(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4)));
            }
        }
        return articles;
    }
}
