/*
 * Carries CallTarget calls across a Function boundary as numbered requests in a SparseArray, and
 * works at either end depending on which constructor built it. Built around a handler, each
 * interface method builds a fresh array from its call code and any argument, hands it to the
 * handler, and casts the answer for getters. Built around a target, apply reads the code, unpacks
 * the argument and calls the matching target method. A handler-side proxy whose handler is a
 * target-side proxy therefore routes calls through to the target, as long as both ends use the
 * code numbers listed in apply.
 */
package com.lorradex.bridge2;

import android.util.SparseArray;

import androidx.appcompat.widget.a1_2;

import com.lorradex.annotation.Keep;
import com.lorradex.keep.ATSKeep;

import helper.Logger;

import java.util.function.Function;

import org.json.JSONObject;

@Keep(value = {0, 1, 1071, 74})
@ATSKeep
public class CallProxy implements CallTarget, Function {
    // Set only by the CallTarget constructor, and apply calls it without a null check, so apply on
    // a proxy built with a handler throws NullPointerException for any listed code. Being
    // volatile, a later reassignment from another thread is seen by the next call.
    public volatile CallTarget target;
    // Set only by the Function constructor. Every interface method ends in handler.apply, so
    // calling them on a proxy built with a target throws NullPointerException there.
    public volatile Function handler;
    @Override
    public void setMode(int arg0) {
        SparseArray array = new SparseArray();
        a1_2.q(31, array, 0, arg0, 1);
        handler.apply(array);
    }

    @Override
    public void setSpeed(int arg0) {
        SparseArray array = new SparseArray();
        a1_2.q(38, array, 0, arg0, 1);
        handler.apply(array);
    }

    @Override
    public void setWidth(int arg0) {
        SparseArray array = new SparseArray();
        a1_2.q(8, array, 0, arg0, 1);
        handler.apply(array);
    }

    @Override
    public void setHeight(int arg0) {
        SparseArray array = new SparseArray();
        a1_2.q(33, array, 0, arg0, 1);
        handler.apply(array);
    }

    @Override
    public void setSlots(int arg0) {
        SparseArray array = new SparseArray();
        a1_2.q(43, array, 0, arg0, 1);
        handler.apply(array);
    }

    @Override
    public void setDepth(int arg0) {
        SparseArray array = new SparseArray();
        a1_2.q(6, array, 0, arg0, 1);
        handler.apply(array);
    }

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
    public void setOffset(int arg0) {
        SparseArray array = new SparseArray();
        a1_2.q(40, array, 0, arg0, 1);
        handler.apply(array);
    }

    @Override
    public void setRatio(int arg0) {
        SparseArray array = new SparseArray();
        a1_2.q(35, array, 0, arg0, 1);
        handler.apply(array);
    }

    @Override
    public void setMode(String arg0) {
        SparseArray array = new SparseArray();
        // String setters pass the code, the array, keys 0 and 1, and then the value to
        // Logger.invoke, which is a different argument order from the int setters. Code 27 matches
        // apply's setMode(String) case.
        Logger.invoke(27, array, 0, 1, arg0);
        handler.apply(array);
    }

    @Override
    public void setWidthText(String arg0) {
        SparseArray array = new SparseArray();
        Logger.invoke(25, array, 0, 1, arg0);
        handler.apply(array);
    }

    @Override
    public void setHeightText(String arg0) {
        SparseArray array = new SparseArray();
        Logger.invoke(29, array, 0, 1, arg0);
        handler.apply(array);
    }

    @Override
    public void setDepthText(String arg0) {
        SparseArray array = new SparseArray();
        Logger.invoke(23, array, 0, 1, arg0);
        handler.apply(array);
    }

    @Override
    public void setLevelText(String arg0) {
        SparseArray array = new SparseArray();
        Logger.invoke(21, array, 0, 1, arg0);
        handler.apply(array);
    }

    @Override
    public void setName(String arg0) {
        SparseArray array = new SparseArray();
        Logger.invoke(18, array, 0, 1, arg0);
        handler.apply(array);
    }

    // Builds a receiving proxy. The handler stays null, so only apply is usable on this instance.
    public CallProxy(CallTarget target) {
        this.target = target;
    }

    // Builds a sending proxy. The target stays null, so apply must not be called on this instance
    // with a listed code.
    public CallProxy(Function handler) {
        this.handler = handler;
    }

    @Override
    public Object apply(Object param) {
        // key 0 holds the call code, key 1 the argument
        SparseArray array = (SparseArray) param;
        // The (int) cast unboxes key 0. An array without a code throws NullPointerException, and a
        // code that is not an Integer throws ClassCastException. Codes that are not listed fall
        // out of the switch and return null.
        switch ((int) array.get(0)) {
            // Odd codes up to 17 read a value and the next even code writes it. The pairing breaks
            // after that: 19 and 20, 36 and 37, and 41 and 42 are each pairs of reads. Because of
            // this, the table cannot be inferred from parity.
            case 1:
                return target.getCount();
            // Each write case unboxes key 1 with the cast for its parameter type and then breaks,
            // so the caller of apply gets null back for every write.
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
                return target.getDepth();
            case 6: {
                Object arg = array.get(1);
                target.setDepth((int) arg);
                break;
            }
            case 7:
                return target.getWidth();
            case 8: {
                Object arg = array.get(1);
                target.setWidth((int) arg);
                break;
            }
            case 9:
                // Read cases return the target's value boxed. For example, the long from
                // getLongValue becomes a Long, which the sending side's cast unboxes again.
                return target.getLongValue();
            case 10: {
                Object arg = array.get(1);
                // The cast needs a boxed Long. setLongValue autoboxes its argument, so code 10
                // with 7L reaches target.setLongValue(7). An Integer at key 1 would throw
                // ClassCastException instead.
                target.setLongValue((long) arg);
                break;
            }
            case 11:
                return target.getDoubleValue();
            case 12: {
                Object arg = array.get(1);
                // Key 1 must hold a Double here. setDoubleValue stores its argument autoboxed, so
                // the types line up.
                target.setDoubleValue((double) arg);
                break;
            }
            case 13:
                return target.getScale();
            case 14: {
                Object arg = array.get(1);
                target.setRatioValue((double) arg);
                break;
            }
            case 15:
                return target.getSpeed();
            case 16: {
                Object arg = array.get(1);
                // Code 16 expects a boxed Float, which setFloatValue supplies by autoboxing its
                // float argument.
                target.setFloatValue((float) arg);
                break;
            }
            case 17:
                return target.getLabel();
            case 18: {
                Object arg = array.get(1);
                target.setName((String) arg);
                break;
            }
            case 19:
                return target.getSlots();
            // Codes 19 and 20 are both reads: getSlots answers with an int[] and getKey with a
            // String, and both are returned as they are.
            case 20:
                return target.getKey();
            case 21: {
                Object arg = array.get(1);
                target.setLevelText((String) arg);
                break;
            }
            case 22:
                return target.getNickname();
            case 23: {
                Object arg = array.get(1);
                target.setDepthText((String) arg);
                break;
            }
            case 24:
                return target.getTitle();
            case 25: {
                Object arg = array.get(1);
                target.setWidthText((String) arg);
                break;
            }
            case 26:
                return target.getUrl();
            case 27: {
                Object arg = array.get(1);
                target.setMode((String) arg);
                break;
            }
            case 28:
                return target.getCode();
            case 29: {
                Object arg = array.get(1);
                target.setHeightText((String) arg);
                break;
            }
            case 30:
                return target.getPriority();
            case 31: {
                Object arg = array.get(1);
                // The int overload of setMode sits under 31, far from the String overload's 27.
                target.setMode((int) arg);
                break;
            }
            case 32:
                return target.getIndex();
            case 33: {
                Object arg = array.get(1);
                target.setHeight((int) arg);
                break;
            }
            case 34:
                return target.getRank();
            case 35: {
                Object arg = array.get(1);
                target.setRatio((int) arg);
                break;
            }
            case 36:
                return target.getConfig();
            // Codes 36 and 37 are both reads: a JSONObject from getConfig and an int total that is
            // boxed as an Integer.
            case 37:
                return target.getTotal();
            case 38: {
                Object arg = array.get(1);
                target.setSpeed((int) arg);
                break;
            }
            case 39:
                return target.getFlags();
            case 40: {
                Object arg = array.get(1);
                target.setOffset((int) arg);
                break;
            }
            case 41:
                return target.isEnabled();
            // Codes 41 and 42 both return booleans, boxed as Boolean for the sending side to
            // unbox.
            case 42:
                return target.isReady();
            case 43: {
                Object arg = array.get(1);
                target.setSlots((int) arg);
                break;
            }
            case 44:
                return target.getTimeout();
        }
        // Reached after any write case and for any code outside 1 to 44.
        return null;
    }

    // Getters put only their code at key 0 and cast the handler's answer. For int, long, float,
    // double and boolean results the cast unboxes, so a null answer, such as apply gives for an
    // unknown code, throws NullPointerException.
    @Override
    public int getFlags() {
        SparseArray array = new SparseArray();
        array.put(0, 39);
        // For example, code 39 meets case 39 on a receiving proxy, which returns target.getFlags()
        // as an Integer, and this cast unboxes it.
        return (int) handler.apply(array);
    }

    @Override
    public long getLongValue() {
        SparseArray array = new SparseArray();
        array.put(0, 9);
        return (long) handler.apply(array);
    }

    @Override
    public String getCode() {
        SparseArray array = new SparseArray();
        array.put(0, 28);
        // A String result is cast without unboxing, so a null answer comes back as null rather
        // than throwing.
        return (String) handler.apply(array);
    }

    @Override
    public int getTotal() {
        SparseArray array = new SparseArray();
        array.put(0, 37);
        return (int) handler.apply(array);
    }

    @Override
    public float getSpeed() {
        SparseArray array = new SparseArray();
        array.put(0, 15);
        // The answer must be a Float. Case 15 returns target.getSpeed(), which is a float that
        // gets boxed as one.
        return (float) handler.apply(array);
    }

    @Override
    public int getWidth() {
        SparseArray array = new SparseArray();
        array.put(0, 7);
        return (int) handler.apply(array);
    }

    @Override
    public boolean isEnabled() {
        SparseArray array = new SparseArray();
        array.put(0, 41);
        return (boolean) handler.apply(array);
    }

    @Override
    public JSONObject getConfig() {
        SparseArray array = new SparseArray();
        array.put(0, 36);
        // Code 36 is answered by target.getConfig(). The cast accepts null, and a value of any
        // other type throws ClassCastException.
        return (JSONObject) handler.apply(array);
    }

    @Override
    public boolean isReady() {
        SparseArray array = new SparseArray();
        array.put(0, 42);
        return (boolean) handler.apply(array);
    }

    @Override
    public int getIndex() {
        SparseArray array = new SparseArray();
        array.put(0, 32);
        return (int) handler.apply(array);
    }

    @Override
    public int getPriority() {
        SparseArray array = new SparseArray();
        array.put(0, 30);
        return (int) handler.apply(array);
    }

    @Override
    public String getKey() {
        SparseArray array = new SparseArray();
        array.put(0, 20);
        return (String) handler.apply(array);
    }

    @Override
    public double getDoubleValue() {
        SparseArray array = new SparseArray();
        array.put(0, 11);
        return (double) handler.apply(array);
    }

    @Override
    public int[] getSlots() {
        SparseArray array = new SparseArray();
        array.put(0, 19);
        // Code 19 is answered by target.getSlots(), and the array object comes back through the
        // cast.
        return (int[]) handler.apply(array);
    }

    @Override
    public String getNickname() {
        SparseArray array = new SparseArray();
        array.put(0, 22);
        return (String) handler.apply(array);
    }

    @Override
    public int getRank() {
        SparseArray array = new SparseArray();
        array.put(0, 34);
        return (int) handler.apply(array);
    }

    @Override
    public int getDepth() {
        SparseArray array = new SparseArray();
        array.put(0, 5);
        return (int) handler.apply(array);
    }

    @Override
    public int getLevel() {
        SparseArray array = new SparseArray();
        array.put(0, 3);
        return (int) handler.apply(array);
    }

    @Override
    public void setRatioValue(double arg0) {
        SparseArray array = new SparseArray();
        array.put(0, 14);
        // The double, float and long setters store the code and the boxed argument themselves,
        // with no helper. Key 1 must be a Double because case 14 casts it with (double).
        array.put(1, arg0);
        handler.apply(array);
    }

    @Override
    public int getTimeout() {
        SparseArray array = new SparseArray();
        array.put(0, 44);
        // Code 44 is the highest in apply's table.
        return (int) handler.apply(array);
    }

    @Override
    public String getUrl() {
        SparseArray array = new SparseArray();
        array.put(0, 26);
        return (String) handler.apply(array);
    }

    @Override
    public int getCount() {
        SparseArray array = new SparseArray();
        array.put(0, 1);
        // Code 1 is the lowest code, and it is answered by target.getCount().
        return (int) handler.apply(array);
    }

    @Override
    public void setDoubleValue(double arg0) {
        SparseArray array = new SparseArray();
        array.put(0, 12);
        array.put(1, arg0);
        handler.apply(array);
    }

    @Override
    public void setFloatValue(float arg0) {
        SparseArray array = new SparseArray();
        array.put(0, 16);
        array.put(1, arg0);
        handler.apply(array);
    }

    @Override
    public void setLongValue(long arg0) {
        SparseArray array = new SparseArray();
        array.put(0, 10);
        array.put(1, arg0);
        handler.apply(array);
    }

    @Override
    public String getLabel() {
        SparseArray array = new SparseArray();
        array.put(0, 17);
        return (String) handler.apply(array);
    }

    @Override
    public double getScale() {
        SparseArray array = new SparseArray();
        array.put(0, 13);
        // Code 13 reads getScale, while its neighbour 14 in apply writes through setRatioValue.
        return (double) handler.apply(array);
    }

    @Override
    public String getTitle() {
        SparseArray array = new SparseArray();
        array.put(0, 24);
        return (String) handler.apply(array);
    }
}
