/*
 * Privileged action that uses reflection to set the support Fragment's mChildFragmentManager field
 * to null on the given fragment object. A missing field or an access failure is only printed, and
 * run returns null in every case.
 */
package com.samsung.samsungband.controller;

import android.support.v4.app.Fragment;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

class ChildFragmentFieldClearer implements PrivilegedExceptionAction {
    final InitApplication application;
    private final Object fragment;

    ChildFragmentFieldClearer(InitApplication application, Object fragment) {
        this.application = application;
        this.fragment = fragment;
    }

    @Override
    public Object run() {
        try {
            final Field declaredField = Fragment.class.getDeclaredField("mChildFragmentManager");
            // setAccessible lets the reflective write below bypass Java access checks on this
            // field.
            declaredField.setAccessible(true);
            declaredField.set(fragment, null);
        } catch (NoSuchFieldException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex2) {
            ex2.printStackTrace();
        }
        return null;
    }
}
