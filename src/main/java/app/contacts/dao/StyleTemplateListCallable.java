/*
 * Runs the sorted style template query each time it is called and builds one StyleTemplateEntity
 * per row. StyleTemplateDaoImpl.observeStyleTemplates gives it the acquired statement, and the
 * Flow made there calls call() on each emission. The statement stays with this object until
 * finalization, while each cursor lives for only one call.
 */
package app.contacts.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.zenreria.zdzq.data.entity.StyleTemplateEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class StyleTemplateListCallable implements Callable<List<StyleTemplateEntity>> {
        public final RoomSQLiteQuery statement;
        public final StyleTemplateDaoImpl dao;

        public StyleTemplateListCallable(StyleTemplateDaoImpl dao, RoomSQLiteQuery statement) {
                this.dao = dao;
                this.statement = statement;
        }

        /**
         * release() runs here rather than after each call(), because the statement is reused while the
         * callable lives.
         */
        @Override
        public void finalize() {
                this.statement.release();
        }

        @Override
        public List<StyleTemplateEntity> call() {
                // The cursor is not copied and no cancellation signal is passed. The shared
                // statement has no arguments, so running it again needs no rebinding.
                Cursor cursor = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                        // Indexes are resolved by name once per call. A missing column throws
                        // before any template is built.
                        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                        int fgColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fgColor");
                        int bgColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bgColor");
                        int eyeColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "eyeColor");
                        int useGradientIndex = CursorUtil.getColumnIndexOrThrow(cursor, "useGradient");
                        int gradientEndIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gradientEnd");
                        int ecLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ecLevel");
                        int marginIndex = CursorUtil.getColumnIndexOrThrow(cursor, "margin");
                        int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
                        int builtinIndex = CursorUtil.getColumnIndexOrThrow(cursor, "builtin");
                        // The list is sized to the row count. An empty table yields an empty list.
                        ArrayList templates = new ArrayList(cursor.getCount());
                        while (cursor.moveToNext()) {
                                String ecLevel = null;
                                long id = cursor.getLong(idIndex);
                                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                                // Colors and the gradient end are read as int, matching the values
                                // the insertion adapter binds.
                                int fgColor = cursor.getInt(fgColorIndex);
                                int bgColor = cursor.getInt(bgColorIndex);
                                int eyeColor = cursor.getInt(eyeColorIndex);
                                // Any nonzero stored value counts as true, here and for builtin
                                // below.
                                boolean useGradient = cursor.getInt(useGradientIndex) != 0;
                                int gradientEnd = cursor.getInt(gradientEndIndex);
                                if (!cursor.isNull(ecLevelIndex)) {
                                        ecLevel = cursor.getString(ecLevelIndex);
                                }
                                // Rows are added in cursor order, so the list stays sorted:
                                // built-in templates first, then by name.
                                templates.add(new StyleTemplateEntity(id, name, fgColor, bgColor, eyeColor, useGradient, gradientEnd, ecLevel, cursor.getInt(marginIndex), cursor.getInt(sizeIndex), cursor.getInt(builtinIndex) != 0));
                        }
                        return templates;
                } finally {
                        // Only the cursor is closed. The statement is left unreleased so the next
                        // call can run it again.
                        cursor.close();
                }
        }
}
