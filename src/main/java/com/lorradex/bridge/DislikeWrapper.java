/*
 * Implements TTAdDislike by turning each call into a fresh SparseArray and passing it to one
 * Function handler that does the work. Each method adds its own numeric entries, plus any argument
 * at key 0, before the call. isShow is the only method that reads the handler's result.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import androidx.appcompat.widget.a1_2;

import com.bytedance.sdk.openadsdk.TTAdDislike;

import com.lorradex.annotation.Keep;
import com.lorradex.callback.CallbackAdapter;
import com.lorradex.core.BridgeInvoker;

import java.util.function.Function;

@Keep(value = {0, 1, 8, 75})
public class DislikeWrapper implements com.bytedance.sdk.openadsdk.TTAdDislike {
    // Assigned once in the constructor, which replaces a null argument with
    // BridgeInvoker.defaultHandler, so the methods call it without a null check.
    public final Function<SparseArray<Object>, Object> handler;
    @Override
    public boolean isShow() {
        SparseArray<Object> array = new SparseArray<>();
        a1_2.r(240105, array, -99999987, -99999985, Boolean.class);
        Boolean result = (Boolean) handler.apply(array);
        // A null answer becomes false instead of throwing NullPointerException on unboxing.
        if(result != null) {
            return result;
        }
        return false;
    }

    @Override
    public void resetDislikeStatus() {
        SparseArray<Object> array = new SparseArray<>();
        a1_2.r(240104, array, -99999987, -99999985, Void.class);
        handler.apply(array);
    }

    @Override
    public void setDislikeSource(String source) {
        SparseArray<Object> array = new SparseArray<>();
        a1_2.r(240103, array, -99999987, -99999985, Void.class);
        array.put(0, source);
        handler.apply(array);
    }

    @Override
    public void showDislikeDialog() {
        SparseArray<Object> array = new SparseArray<>();
        a1_2.r(240101, array, -99999987, -99999985, Void.class);
        handler.apply(array);
    }

    public DislikeWrapper(Function<SparseArray<Object>, Object> handler) {
        this.handler = handler == null ? BridgeInvoker.defaultHandler: handler;
    }

    @Override
    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        // Builds its entries with direct put calls instead of a1_2.r. The callback is wrapped in a
        // CallbackAdapter before it goes in at key 0.
        SparseArray<Object> array = new SparseArray<>();
        array.put(-99999987, 240102);
        array.put(-99999985, Void.class);
        array.put(0, new CallbackAdapter(callback));
        handler.apply(array);
    }
}
