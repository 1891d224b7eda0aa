/*
 * Wraps a reflection target so that a failed lookup or access is stored instead of thrown. forName
 * and wrap build instances through createSafe, recording any error from class loading. Each safe
 * variant clears the stored throwable, calls the matching Reflector step on super and catches any
 * Throwable into the field. Value-returning calls give null and builder calls give this, so chains
 * keep running after an error. Callers check getThrowable or hasFailed at the end. The static
 * helpers take a plain Object and cast it to SafeReflect, and each one acts only when a getState()
 * check on another class passes.
 */
package com.fenmetra.reflect;

import android.accounts._u6dfu6e2u6e6u6e2u6e0;
import android.accounts._u6e7u6e6u6dfu6e4;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenmetra.core.common.AppContext;
import com.fenmetra.core.common.CharSequenceOps;
import com.fenmetra.core.hook2.HookHelper;
import com.fenmetra.feature.common.FeatureFlags;
import com.fenmetra.feature.model.login.LoginFeature;
import com.fenmetra.feature.webdialog.dialog.ArgumentBinder;
import com.fenmetra.util.ReflectHelper;

import mirrorb.MirrorConfig;
import mirrorb.android.app.backup.BackupInt;
import mirrorb.android.app.backup.ContextMirror;
import mirrorb.android.app.servertransaction.MirrorTransactionUtils;
import mirrorb.android.content.MirrorContent;
import mirrorb.android.location.CompatHelper;
import mirrorb.android.rms.resource.MirrorResourceManager;

public class SafeReflect extends Reflector {
    /**
     * Holds the most recent failure. A safe step sets it back to null before it runs, so it only
     * reflects the latest attempt.
     */
    protected Throwable throwable;

    protected SafeReflect() {
    }

    /**
     * Writes the inherited clazz field directly, so a null class yields an instance that
     * isClassMissing reports as missing.
     */
    private static SafeReflect create(@Nullable Class<?> clazz, @Nullable Throwable throwable) {
        SafeReflect reflector = new SafeReflect();
        reflector.clazz = clazz;
        reflector.throwable = throwable;
        return reflector;
    }

    /**
     * Initializes the class and uses the class loader that MirrorContent returns for
     * SafeReflect.class.
     */
    public static SafeReflect forName(@NonNull String className) {
        return ReflectHelper.forName(className, true, MirrorContent.getClassLoader(SafeReflect.class));
    }

    public static SafeReflect forName(@NonNull String className, boolean initialize) {
        return ReflectHelper.forName(className, initialize, MirrorContent.getClassLoader(SafeReflect.class));
    }

    /**
     * Any Throwable from loading the class is kept, not thrown. clazz stays null, so every later
     * guarded step short-circuits.
     */
    public static SafeReflect forName(@NonNull String className, boolean initialize, @Nullable ClassLoader loader) {
        Throwable throwable = null;
        Class<?> clazz = null;
        try {
            clazz = BackupInt.forName(className, initialize, loader);
        } catch (Throwable err) {
            throwable = err;
        }
        return createSafe(clazz, throwable);
    }

    /**
     * A null class gets a made-up Exception, so both isClassMissing and throwableOf mark it as
     * failed.
     */
    public static SafeReflect wrap(@Nullable Class<?> clazz) {
        Throwable throwable = null;
        if (clazz == null) {
            throwable = new Exception(HookHelper.toMessage(ReflectHelper.nullClassMessage()));
        }
        return createSafe(clazz, throwable);
    }

    /**
     * A null object is passed on with a null class. Otherwise the object's runtime type from
     * ContextMirror.typeOf is wrapped and then paired with the object itself.
     */
    public static SafeReflect wrap(@Nullable Object object) {
        if (object == null) {
            return _u6e7u6e6u6dfu6e4._۠ۥۢ((Class<?>) null);
        }
        return _u6dfu6e2u6e6u6e2u6e0._۟ۡ۟ۨۡ(_u6e7u6e6u6dfu6e4._۠ۥۢ(ContextMirror.typeOf(object)), object);
    }

    /**
     * The argument must be a SafeReflect or the cast throws ClassCastException. When
     * MirrorConfig.getState() is positive, this returns null whatever is stored.
     */
    public static Throwable throwableOf(Object reflector) {
        if (MirrorConfig.getState() <= 0) {
            return ((SafeReflect) reflector).throwable;
        }
        return null;
    }

    /**
     * When CharSequenceOps.getState() is negative, this returns false and skips the instance
     * check.
     */
    public static boolean hasFailed(Object reflector) {
        if (CharSequenceOps.getState() >= 0) {
            return ((SafeReflect) reflector).hasFailed();
        }
        return false;
    }

    public static boolean isClassMissing(Object reflector) {
        // Calls the instance check only when LoginFeature.getState() is strictly positive.
        // Otherwise it reports the class as present.
        if (LoginFeature.getState() > 0) {
            return ((SafeReflect) reflector).isClassMissing();
        }
        return false;
    }

    public static Class classOf(Object reflector) {
        // Exposes clazz only when AppContext.getState() is negative, and returns null otherwise.
        if (AppContext.getState() < 0) {
            return ((SafeReflect) reflector).clazz;
        }
        return null;
    }

    /**
     * Returns null instead of an instance when FeatureFlags.getState() is negative, so factory
     * callers can receive null.
     */
    public static SafeReflect createSafe(Object clazz, Object throwable) {
        if (FeatureFlags.getState() >= 0) {
            return create((Class) clazz, (Throwable) throwable);
        }
        return null;
    }

    @Override
    public <R> R call(@Nullable Object... args) {
        // A null return is ambiguous: it may be the real result or a skipped or failed call.
        // Callers tell them apart with getThrowable.
        if (hasFailed(this)) {
            return null;
        }

        Object result = null;

        try {
            throwable = null;
            result = super.call(args);
        } catch (Throwable err) {
            throwable = err;
        }

        return (R) result;
    }

    @Override
    public <R> R get() {
        if (hasFailed(this)) {
            return null;
        }

        Object result = null;

        try {
            throwable = null;
            result = super.get();
        } catch (Throwable err) {
            throwable = err;
        }

        return (R) result;
    }

    @Override
    public <R> R get(@Nullable Object target) {
        if (hasFailed(this)) {
            return null;
        }

        Object result = null;

        try {
            throwable = null;
            result = super.get(target);
        } catch (Throwable err) {
            throwable = err;
        }

        return (R) result;
    }

    @Override
    public <R> R newInstance(@Nullable Object... args) {
        if (hasFailed(this)) {
            return null;
        }

        Object result = null;

        try {
            throwable = null;
            result = super.newInstance(args);
        } catch (Throwable err) {
            throwable = err;
        }

        return (R) result;
    }

    @Override
    public <R> R invoke(@Nullable Object target, @Nullable Object... args) {
        if (hasFailed(this)) {
            return null;
        }

        Object result = null;

        try {
            throwable = null;
            result = super.invoke(target, args);
        } catch (Throwable err) {
            throwable = err;
        }

        return (R) result;
    }

    @Override
    public Reflector field(@NonNull String name) throws Exception {
        return CompatHelper.field(this, name);
    }

    public SafeReflect fieldSafe(@NonNull String name) {
        // Checks only for a missing class, not a stored throwable, so a new field lookup can
        // replace an earlier failure and clear it.
        if (isClassMissing(this)) {
            return this;
        }
        try {
            throwable = null;
            super.field(name);
        } catch (Throwable err) {
            throwable = err;
        }
        return this;
    }

    @Override
    public Reflector set(@Nullable Object target, @Nullable Object value) throws Exception {
        return AppContext.set(this, target, value);
    }

    public SafeReflect setSafe(@Nullable Object target, @Nullable Object value) {
        // Uses hasFailed, so a failed field lookup blocks the write and the original error is
        // kept.
        if (hasFailed(this)) {
            return this;
        }
        try {
            throwable = null;
            super.set(target, value);
        } catch (Throwable err) {
            throwable = err;
        }
        return this;
    }

    @Override
    public Reflector setValue(@Nullable Object value) throws Exception {
        return _u6dfu6e2u6e6u6e2u6e0._۟ۡ۟ۨۡ(this, value);
    }

    public SafeReflect setValueSafe(@Nullable Object value) {
        // Like fieldSafe, this checks only isClassMissing, so it still tries to write after an
        // earlier error.
        if (isClassMissing(this)) {
            return this;
        }
        try {
            throwable = null;
            super.setValue(value);
        } catch (Throwable err) {
            throwable = err;
        }
        return this;
    }

    @Override
    public Reflector getConstructor(@Nullable Class[] argTypes) throws Exception {
        return CharSequenceOps.getConstructor(this, argTypes);
    }

    /**
     * Uses isClassMissing like the other lookups, so it can retry after an earlier failure.
     */
    public SafeReflect getConstructorSafe(@Nullable Class<?>... argTypes) {
        if (isClassMissing(this)) {
            return this;
        }
        try {
            throwable = null;
            super.getConstructor(argTypes);
        } catch (Throwable err) {
            throwable = err;
        }
        return this;
    }

    @Override
    public Reflector getMethod(@NonNull String name, @Nullable Class[] argTypes) throws Exception {
        return MirrorTransactionUtils.getMethod(this, name, argTypes);
    }

    /**
     * Selects a method by name and parameter types. A failure is stored rather than thrown, and
     * this is returned for chaining.
     */
    public SafeReflect getMethodSafe(@NonNull String name, @Nullable Class<?>... argTypes) {
        if (isClassMissing(this)) {
            return this;
        }
        try {
            throwable = null;
            super.getMethod(name, argTypes);
        } catch (Throwable err) {
            throwable = err;
        }
        return this;
    }

    @Override
    public Reflector getSuperclass() {
        return MirrorResourceManager.getSuperclass(this);
    }

    /**
     * Unlike the other safe variants, this neither checks prior state nor catches. Any unchecked
     * exception from super.getSuperclass reaches the caller.
     */
    public SafeReflect getSuperclassSafe() {
        super.getSuperclass();
        return this;
    }

    @Override
    public Reflector bind(@Nullable Object target) throws Exception {
        return ArgumentBinder.bind(this, target);
    }

    /**
     * Binding is skipped after any stored failure, so the target is never attached to a failed
     * lookup.
     */
    public SafeReflect bindSafe(@Nullable Object target) {
        if (hasFailed(this)) {
            return this;
        }
        try {
            throwable = null;
            super.bind(target);
        } catch (Throwable err) {
            throwable = err;
        }
        return this;
    }

    /**
     * Returns whatever throwableOf yields, which is null while MirrorConfig.getState() is positive
     * even if a failure was stored.
     */
    public Throwable getThrowable() {
        return throwableOf(this);
    }

    // True when no class was resolved or the last operation threw.
    protected boolean hasFailed() {
        if (isClassMissing(this)) {
            return true;
        }
        return throwableOf(this) != null;
    }

    /**
     * True exactly when classOf returns null, which also happens when the AppContext state check
     * hides a loaded class.
     */
    protected boolean isClassMissing() {
        if (classOf(this) == null) {
            return true;
        }
        return false;
    }
}
