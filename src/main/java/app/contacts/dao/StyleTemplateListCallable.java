package app.contacts.dao;

import android.database.Cursor;

import com.zenreria.zdzq.data.entity.StyleTemplateEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps every style_templates row for observeStyleTemplates, builtin first and then by name. The
 * same statement serves repeated call() runs.
 */
public final class StyleTemplateListCallable implements Callable<List<StyleTemplateEntity>> {
        public final e1.p_2 statement;
        public final StyleTemplateDaoImpl dao;

        public StyleTemplateListCallable(StyleTemplateDaoImpl styleTemplateDaoImpl, e1.p_2 roomSQLiteQuery) {
                this.dao = styleTemplateDaoImpl;
                this.statement = roomSQLiteQuery;
        }

        /**
         * d() runs here rather than after each call(), because the statement is reused while the
         * callable lives.
         */
        @Override
        public void finalize() {
                this.statement.d();
        }

        @Override
        public List<StyleTemplateEntity> call() {
                Cursor cursor = androidx.activity.o_2.N(this.dao.database, this.statement);
                try {
                        // Indexes are looked up by column name once per call, so the SELECT *
                        // order need not match the constructor order.
                        int idIndex = a6.a_2.w(cursor, "id");
                        int nameIndex = a6.a_2.w(cursor, "name");
                        int fgColorIndex = a6.a_2.w(cursor, "fgColor");
                        int bgColorIndex = a6.a_2.w(cursor, "bgColor");
                        int eyeColorIndex = a6.a_2.w(cursor, "eyeColor");
                        int useGradientIndex = a6.a_2.w(cursor, "useGradient");
                        int gradientEndIndex = a6.a_2.w(cursor, "gradientEnd");
                        int ecLevelIndex = a6.a_2.w(cursor, "ecLevel");
                        int marginIndex = a6.a_2.w(cursor, "margin");
                        int sizeIndex = a6.a_2.w(cursor, "size");
                        int builtinIndex = a6.a_2.w(cursor, "builtin");
                        ArrayList arrayList = new ArrayList(cursor.getCount());
                        while (cursor.moveToNext()) {
                                // Only name and ecLevel are null-checked; every other column is
                                // read directly as a number.
                                String ecLevel = null;
                                long id = cursor.getLong(idIndex);
                                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                                int fgColor = cursor.getInt(fgColorIndex);
                                int bgColor = cursor.getInt(bgColorIndex);
                                int eyeColor = cursor.getInt(eyeColorIndex);
                                boolean useGradient = cursor.getInt(useGradientIndex) != 0;
                                int gradientEnd = cursor.getInt(gradientEndIndex);
                                if (!cursor.isNull(ecLevelIndex)) {
                                        ecLevel = cursor.getString(ecLevelIndex);
                                }
                                // Argument order follows the StyleTemplateEntity constructor.
                                // useGradient and builtin are true for any nonzero stored value.
                                arrayList.add(new StyleTemplateEntity(id, name, fgColor, bgColor, eyeColor, useGradient, gradientEnd, ecLevel, cursor.getInt(marginIndex), cursor.getInt(sizeIndex), cursor.getInt(builtinIndex) != 0));
                        }
                        return arrayList;
                } finally {
                        // Only the cursor is closed; the statement is left for later calls.
                        cursor.close();
                }
        }
}
