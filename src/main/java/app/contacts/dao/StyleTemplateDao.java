package app.contacts.dao;

import com.zenreria.zdzq.data.entity.StyleTemplateEntity;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public abstract interface StyleTemplateDao {
    public abstract Flow<List<StyleTemplateEntity>> observeStyleTemplates();

    public abstract long insert(StyleTemplateEntity template);

    public abstract void delete(StyleTemplateEntity template);

    /**
     * Number of rows in style_templates, or 0 when no row comes back.
     */
    public abstract int count();
}
