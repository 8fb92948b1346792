package app.contacts.dao;

import com.zenreria.zdzq.data.entity.StyleTemplateEntity;

public final class StyleTemplateDeletionAdapter extends e1.e_2 {
  public StyleTemplateDeletionAdapter(final e1.n_2 database) {
    super(database, 0);
  }

  @Override
  public final String b() {
    return "DELETE FROM `style_templates` WHERE `id` = ?";
  }

  @Override
  public final void d(final i1.f_2 statement, final Object item) {
    // Deletion keys on id alone, so every other field of the template is ignored.
    statement.x(1, ((StyleTemplateEntity) item).getId());
  }
}
