/*
 * Declares the style template operations: a live sorted list, an insert that returns an id, a
 * delete and a row count.
 */
package app.contacts.dao;

import com.zenreria.zdzq.data.entity.StyleTemplateEntity;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface StyleTemplateDao {
    Flow<List<StyleTemplateEntity>> observeStyleTemplates();

    long insert(StyleTemplateEntity template);

    void delete(StyleTemplateEntity template);

    int count();
}
