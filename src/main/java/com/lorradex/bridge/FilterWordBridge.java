/*
 * Bridges a FilterWord in two directions, chosen by which constructor is used. A bridge built from
 * a FilterWord keeps it in option and answers incoming SparseArray calls through apply and
 * dispatch by reading an action code under key -99999987. A bridge built from a function leaves
 * option null and turns each FilterWord call into a SparseArray request for that function.
 * Requests carry the action code under -99999987, the expected result type under -99999985, and
 * any argument under key 0. Action codes 241101 to 241108 pair each outgoing method with its
 * dispatch case.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import androidx.appcompat.widget.a1_2;

import com.lorradex.annotation.Keep;
import com.lorradex.core.BridgeInvoker;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Bridges a {@link FilterWord} across the invoker boundary: outgoing calls are packed into a
 * {@link SparseArray} keyed by action code, incoming calls are dispatched to the wrapped option.
 */
@Keep(value = {0, 1, 8, 74})
public final class FilterWordBridge implements FilterWord, Function {

    public final Function<SparseArray<Object>, Object> invoker;

    public FilterWord option;

    @Override
    public String getId() {
        SparseArray<Object> array = new SparseArray<>(1);
        a1_2.r(241103, array, -99999987, -99999985, String.class);
        return (String) invoker.apply(array);
    }

    @Override
    public String getName() {
        SparseArray<Object> array = new SparseArray<>(1);
        a1_2.r(241104, array, -99999987, -99999985, String.class);
        return (String) invoker.apply(array);
    }

    @Override
    public List<FilterWord> getOptions() {
        SparseArray<Object> array = new SparseArray<>(1);
        a1_2.r(241108, array, -99999987, -99999985, List.class);
        Object r = invoker.apply(array);
        // This is an unchecked cast, and a null result is treated as an empty list.
        List<Object> list = (List<Object>) r;
        if (list == null)
            list = new ArrayList<>(0);
        List<FilterWord> result = new ArrayList<>();
        if (!list.isEmpty()) {
            for (Object o : list) {
                // Each raw element goes through FilterWordConverter.wrap and is then wrapped in a
                // new bridge, so callers receive FilterWord objects.
                result.add(new FilterWordBridge(FilterWordConverter.wrap(o)));
            }
        }
        return result;
    }

    public FilterWordBridge(FilterWord option) {
        this.option = option;
        // A bridge built from an option still gets the default invoker, so its own getters send
        // requests there rather than reading option directly.
        this.invoker = BridgeInvoker.defaultInvoker;
    }

    public FilterWordBridge(Function<SparseArray<Object>, Object> function) {
        this.invoker = function == null ? BridgeInvoker.defaultInvoker : function;
    }

    @Override
    public void addOption(FilterWord filterWord) {
        SparseArray<Object> array = new SparseArray<>(2);
        array.put(-99999987, 241101);
        array.put(-99999985, Void.class);
        // The argument travels as a bridge built from the option, so the receiving side can call
        // back into it through apply.
        array.put(0, new FilterWordBridge(filterWord));
        invoker.apply(array);
    }

    @Override
    public Object apply(Object o) {
        return dispatch((SparseArray<Object>) o);
    }

    @Override
    public boolean getIsSelected() {
        SparseArray<Object> array = new SparseArray<>(1);
        array.put(-99999987, 241105);
        array.put(-99999985, boolean.class);
        // Casting to boolean unboxes the result, so a null reply throws a NullPointerException.
        return (boolean) invoker.apply(array);
    }

    @Override
    public boolean hasSecondOptions() {
        SparseArray<Object> array = new SparseArray<>(1);
        array.put(-99999987, 241106);
        array.put(-99999985, boolean.class);
        return (boolean) invoker.apply(array);
    }

    @Override
    public boolean isValid() {
        SparseArray<Object> array = new SparseArray<>(1);
        array.put(-99999987, 241107);
        array.put(-99999985, boolean.class);
        return (boolean) invoker.apply(array);
    }

    @Override
    public void setIsSelected(boolean b) {
        SparseArray<Object> array = new SparseArray<>(2);
        array.put(-99999987, 241102);
        array.put(-99999985, Void.class);
        array.put(0, b);
        invoker.apply(array);
    }

    // Routes an incoming call, identified by its action code, to the wrapped option.
    public Object dispatch(SparseArray<Object> array) {
        // Bridges built from a function have no option to forward to, so they answer every
        // incoming call with null.
        if (option == null) return null;
        ValueSet values = BridgeInvoker.unwrap(array).valueSet();
        int action = values.intValue(-99999987);
        switch (action) {
            case 241101:
                Object value = values.objectValue(0, Object.class);
                // The incoming option arrives as a raw object and is converted and wrapped in the
                // same way as in getOptions.
                FilterWordBridge word = new FilterWordBridge(FilterWordConverter.wrap(value));
                option.addOption(word);
                break;
            case 241102:
                boolean b = values.booleanValue(0);
                option.setIsSelected(b);
                break;
            case 241103:
                return option.getId();
            case 241104:
                return option.getName();
            case 241105:
                return option.getIsSelected();
            case 241106:
                return option.hasSecondOptions();
            case 241107:
                return option.isValid();
            case 241108:
                // The option's list is returned as is, without wrapping its elements.
                return option.getOptions();
            default:
        }
        // Void actions (241101, 241102) and unknown codes both return null.
        return null;
    }
}
