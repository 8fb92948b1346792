/*
 * Writes a chosen saved template back into the style workshop's inputs. The colours become hex
 * text and the gradient switch is set. The size, margin and error-correction spinners move to
 * matching positions only when a match exists. The preview is then redrawn.
 */
package ui.style.clicks;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import com.crubbiffo.odrfcqzle.nwvmnjfv.R;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.zenreria.zdzq.data.entity.StyleTemplateEntity;
import com.zenreria.zdzq.ui.style.StyleWorkshopActivity;

import java.util.List;

/**
 * Applies the template at position which to the workshop inputs. templateHolder.element must list templates
 * in the same order as the dialog items.
 */
public final class StyleTemplateSelectListener implements DialogInterface.OnClickListener {
    public final StyleWorkshopActivity activity;
    /**
     * Error-correction level strings in spinner order; the spinner moves only when indexOf finds
     * the template's level string here.
     */
    public final List ecOptions;
    public final Spinner ecLevelSpinner;
    public final Spinner marginSpinner;
    public final Spinner sizeSpinner;
    /**
     * The holder's element is read at click time, so the list indexed is whichever list the holder
     * contains when the item is tapped.
     */
    public final Ref.ObjectRef templateHolder;

    public StyleTemplateSelectListener(Ref.ObjectRef templateHolder, StyleWorkshopActivity activity, List ecOptions, Spinner sizeSpinner, Spinner marginSpinner, Spinner ecLevelSpinner) {
        this.templateHolder = templateHolder;
        this.activity = activity;
        this.ecOptions = ecOptions;
        this.sizeSpinner = sizeSpinner;
        this.marginSpinner = marginSpinner;
        this.ecLevelSpinner = ecLevelSpinner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // which is the tapped item's position; a position past the end of the list throws
        // IndexOutOfBoundsException.
        StyleTemplateEntity template = (StyleTemplateEntity) ((List) this.templateHolder.element).get(which);
        StyleWorkshopActivity activity = this.activity;
        TextView fgView = (EditText) activity.findViewById(R.id.etFg);
        // Masking with 0xffffff drops the alpha byte, and %06X pads to six uppercase hex digits,
        // so 0xFF0000FF becomes #0000FF.
        String fgText = String.format("#%06X", template.getFgColor() & 0xffffff);
        fgView.setText(fgText);
        TextView bgView = (EditText) activity.findViewById(R.id.etBg);
        String bgText = String.format("#%06X", template.getBgColor() & 0xffffff);
        bgView.setText(bgText);
        TextView eyeView = (EditText) activity.findViewById(R.id.etEye);
        String eyeText = String.format("#%06X", template.getEyeColor() & 0xffffff);
        eyeView.setText(eyeText);
        TextView gradEndView = (EditText) activity.findViewById(R.id.etGradEnd);
        // The gradient end colour is written even when the template has the gradient turned off.
        String gradEndText = String.format("#%06X", 0xffffff & template.getGradientEnd());
        gradEndView.setText(gradEndText);
        ((SwitchMaterial) activity.findViewById(R.id.swGrad)).setChecked(template.getUseGradient());
        Integer size = template.getSize();
        // indexOf compares with equals, so the boxed size matches an equal Integer in sizeOptions;
        // a result of -1 means the size is not offered, and the spinner keeps its current choice.
        int sizeIndex = activity.sizeOptions.indexOf(size);
        if (sizeIndex >= 0) {
            this.sizeSpinner.setSelection(sizeIndex);
        }
        Integer margin = template.getMargin();
        int marginIndex = activity.marginOptions.indexOf(margin);
        if (marginIndex >= 0) {
            this.marginSpinner.setSelection(marginIndex);
        }
        String ecLevel = template.getEcLevel();
        // a blank level falls back to "M"
        String level = StringsKt.isBlank(ecLevel) ? "M" : ecLevel;
        // A level missing from ecOptions, including the fallback M, leaves the spinner unchanged.
        int ecIndex = this.ecOptions.indexOf(level);
        if (ecIndex >= 0) {
            this.ecLevelSpinner.setSelection(ecIndex);
        }
        // Called last, so the preview reflects every field set above.
        activity.renderPreview();
    }
}
