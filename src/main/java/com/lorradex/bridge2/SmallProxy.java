/*
 * Uses the same two-ended scheme as CallProxy for the three ProxyTarget values count, level and
 * name, under codes 1 to 6. A proxy built with a handler turns each call into a fresh SparseArray
 * and passes it on. One built with a target decodes such arrays in apply and calls the target.
 */
package com.lorradex.bridge2;

import android.util.SparseArray;

import androidx.appcompat.widget.a1_2;

import com.lorradex.annotation.Keep;
import com.lorradex.keep.ATSKeep;

import helper.Logger;

import java.util.function.Function;

@Keep(value = {0, 1, 1071, 52})
@ATSKeep
public class SmallProxy implements ProxyTarget, Function {
    // Set only by the ProxyTarget constructor. apply calls it without a check, so a listed code
    // sent to a proxy built with a handler throws NullPointerException.
    public volatile ProxyTarget target;
    // Set only by the Function constructor. Every interface method needs it to be non-null.
    public volatile Function handler;
    @Override
    public void setLevel(int arg0) {
        SparseArray array = new SparseArray();
        a1_2.q(4, array, 0, arg0, 1);
        handler.apply(array);
    }

    @Override
    public void setCount(int arg0) {
        SparseArray array = new SparseArray();
        a1_2.q(2, array, 0, arg0, 1);
        handler.apply(array);
    }

    @Override
    public void setName(String arg0) {
        SparseArray array = new SparseArray();
        // Code 6 must match apply's setName case. The String goes through Logger.invoke in the
        // same argument order as CallProxy's String setters.
        Logger.invoke(6, array, 0, 1, arg0);
        handler.apply(array);
    }

    public SmallProxy(ProxyTarget target) {
        this.target = target;
    }

    public SmallProxy(Function handler) {
        this.handler = handler;
    }

    @Override
    public Object apply(Object param) {
        // key 0 holds the call code, key 1 the argument
        SparseArray array = (SparseArray) param;
        // Unboxing key 0 throws on a missing code or one that is not an Integer. Codes outside 1
        // to 6, and all writes, yield null.
        switch ((int) array.get(0)) {
            case 1:
                return target.getCount();
            case 2: {
                Object arg = array.get(1);
                target.setCount((int) arg);
                break;
            }
            case 3:
                return target.getLevel();
            case 4: {
                Object arg = array.get(1);
                target.setLevel((int) arg);
                break;
            }
            case 5:
                return target.getName();
            case 6: {
                Object arg = array.get(1);
                target.setName((String) arg);
                break;
            }
        }
        // Write cases end here, so their caller always receives null.
        return null;
    }

    @Override
    public String getName() {
        SparseArray array = new SparseArray();
        array.put(0, 5);
        // A null answer is returned as null here, but getLevel and getCount unbox theirs and would
        // throw NullPointerException.
        return (String) handler.apply(array);
    }

    @Override
    public int getLevel() {
        SparseArray array = new SparseArray();
        array.put(0, 3);
        // For example, code 3 meets case 3 on a receiving proxy, and the Integer from
        // target.getLevel() is unboxed by this cast.
        return (int) handler.apply(array);
    }

    @Override
    public int getCount() {
        SparseArray array = new SparseArray();
        array.put(0, 1);
        return (int) handler.apply(array);
    }
}
