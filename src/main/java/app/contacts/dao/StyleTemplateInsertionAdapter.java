package app.contacts.dao;

import com.zenreria.zdzq.data.entity.StyleTemplateEntity;

public final class StyleTemplateInsertionAdapter extends e1.e_2 {
  public StyleTemplateInsertionAdapter(final e1.n_2 database) {
    super(database, 1);
  }

  @Override
  public final String b() {
    // An id of 0 becomes NULL through nullif, so new templates go in without an explicit id. A
    // nonzero id, through OR REPLACE, replaces that row.
    return "INSERT OR REPLACE INTO `style_templates` (`id`,`name`,`fgColor`,`bgColor`,`eyeColor`,`useGradient`,`gradientEnd`,`ecLevel`,`margin`,`size`,`builtin`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void d(final i1.f_2 statement, final Object item) {
    final StyleTemplateEntity entity = (StyleTemplateEntity) item;
    statement.x(1, entity.getId());
    if (entity.getName() == null) {
      statement.P(2);
    } else {
      statement.e(2, entity.getName());
    }
    // Colors, gradientEnd, margin and size bind as integers. name and ecLevel bind NULL when null.
    statement.x(3, entity.getFgColor());
    statement.x(4, entity.getBgColor());
    statement.x(5, entity.getEyeColor());
    final int _tmp;
    _tmp = entity.getUseGradient() ? 1 : 0;
    // useGradient and builtin are stored as 1 or 0.
    statement.x(6, _tmp);
    statement.x(7, entity.getGradientEnd());
    if (entity.getEcLevel() == null) {
      statement.P(8);
    } else {
      statement.e(8, entity.getEcLevel());
    }
    statement.x(9, entity.getMargin());
    statement.x(10, entity.getSize());
    final int _tmp_1;
    _tmp_1 = entity.getBuiltin() ? 1 : 0;
    statement.x(11, _tmp_1);
  }
}
