/*
 * Exposes one Float alpha for a whole ViewGroup so an animator can drive it: set records the value
 * in a view tag and copies it onto each child, and get reads that tag back.
 */
package motion;

import android.util.Property;
import android.view.ViewGroup;

import com.crubbiffo.odrfcqzle.nwvmnjfv.R;

// Animates the alpha of all children of a ViewGroup; the current value is kept in a view tag.
public final class ChildrenAlphaProperty extends Property {
    public static final ChildrenAlphaProperty instance = new ChildrenAlphaProperty();

    public ChildrenAlphaProperty() {
        super(Float.class, "childrenAlpha");
    }

    @Override
    public final Object get(Object view) {
        Float tag = (Float) ((ViewGroup) view).getTag(R.id.mtrl_internal_children_alpha_tag);
        // A group whose tag was never set reports 1.0, fully opaque.
        return tag != null ? tag : Float.valueOf(1.0f);
    }

    @Override
    public final void set(Object view, Object value) {
        ViewGroup viewGroup = (ViewGroup) view;
        float floatValue = ((Float) value).floatValue();
        viewGroup.setTag(R.id.mtrl_internal_children_alpha_tag, Float.valueOf(floatValue));
        int childCount = viewGroup.getChildCount();
        // Only the children present now are updated; children added later keep their own alpha.
        for (int i = 0; i < childCount; i++) {
            viewGroup.getChildAt(i).setAlpha(floatValue);
        }
    }
}
