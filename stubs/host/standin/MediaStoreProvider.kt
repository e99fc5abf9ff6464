// Stand-in for the platform's MediaStore: an SQLite ContentProvider for the authority "media"
// (register it with Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")).
// The video and downloads collections share one table; a row's file lives in the app's files
// folder, openFile reads and writes it, and a query reports its real size.
package standin

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore

import java.io.File

class MediaStoreProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE files (${MediaStore.MediaColumns._ID} INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "${MediaStore.MediaColumns.DISPLAY_NAME} TEXT, ${MediaStore.MediaColumns.MIME_TYPE} TEXT, " +
                    "${MediaStore.MediaColumns.RELATIVE_PATH} TEXT, ${MediaStore.MediaColumns.DATA} TEXT, " +
                    "${MediaStore.MediaColumns.DURATION} INTEGER DEFAULT 0, ${MediaStore.MediaColumns.SIZE} INTEGER DEFAULT 0, " +
                    "${MediaStore.MediaColumns.DATE_MODIFIED} INTEGER)"
        )
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        db.query("files", arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA), null, null, null, null, null).use {
            while (it.moveToNext()) {
                val size = ContentValues().apply { put(MediaStore.MediaColumns.SIZE, File(it.getString(1)).length()) }
                db.update("files", size, "${MediaStore.MediaColumns._ID} = ?", arrayOf(it.getString(0)))
            }
        }
        val (where, args) = forRow(uri, selection, selectionArgs)
        return db.query("files", projection, where, args, null, null, sortOrder)
    }

    /**
     * DISPLAY_NAME is stored as given, so two rows can share a name. The platform MediaStore gives
     * a clashing file a numbered name, such as clip (1).mp4.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values).apply { put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000) }
        val id = db.insert("files", null, row)
        val file = File(context!!.filesDir, "media/$id").apply { parentFile!!.mkdirs(); createNewFile() }
        db.update("files", ContentValues().apply { put(MediaStore.MediaColumns.DATA, file.path) },
            "${MediaStore.MediaColumns._ID} = ?", arrayOf(id.toString()))
        return ContentUris.withAppendedId(uri, id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        val (where, args) = forRow(uri, selection, selectionArgs)
        return db.update("files", values, where, args)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val (where, args) = forRow(uri, selection, selectionArgs)
        db.query("files", arrayOf(MediaStore.MediaColumns.DATA), where, args, null, null, null).use {
            while (it.moveToNext()) File(it.getString(0)).delete()
        }
        return db.delete("files", where, args)
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val path = db.query("files", arrayOf(MediaStore.MediaColumns.DATA), "${MediaStore.MediaColumns._ID} = ?",
            arrayOf(ContentUris.parseId(uri).toString()), null, null, null).use { it.moveToFirst(); it.getString(0) }
        return ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.parseMode(mode))
    }

    /**
     * Every uri, whether a collection or a single row, gets video/mp4 here. The platform
     * MediaStore answers a row with its own MIME type and a collection with a directory type.
     */
    override fun getType(uri: Uri) = "video/mp4"

    /** A uri ending in an id narrows the selection to that row. */
    private fun forRow(uri: Uri, selection: String?, selectionArgs: Array<String>?): Pair<String?, Array<String>?> {
        val id = uri.lastPathSegment?.toLongOrNull() ?: return selection to selectionArgs
        val where = "${MediaStore.MediaColumns._ID} = ?" + (selection?.let { " AND ($it)" } ?: "")
        return where to arrayOf(id.toString()) + (selectionArgs ?: emptyArray())
    }
}
