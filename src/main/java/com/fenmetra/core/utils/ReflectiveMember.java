/*
 * Wraps a Class in a chainable reflection handle that stores failures in a Throwable field instead
 * of throwing them. The factories (the forName variants, wrapClass, wrapInstance and create)
 * produce a handle holding the class and any load error. The with* steps then pick a constructor,
 * method or field, or bind a target; each clears the stored error, delegates to the ClassLookup
 * superclass and records whatever it throws. The value-returning calls (call, get, newInstance,
 * invoke) return null without acting once the handle has failed, so a chain stops at its first
 * failure and the caller reads getThrowable at the end.
 */
package com.fenmetra.core.utils;

import com.android.internal._u317._u6dfu6e0u6e3u6e0u6e0;
import com.fenmetra.drawable.ReflectHelper;
import com.fenmetra.core.hook2.ActionLauncher;
import com.fenmetra.core.hook2.HookHelper;
import com.fenmetra.feature.reflect.FieldAccess;

import mirrorb.android.app.backup.ContextMirror;
import mirrorb.android.app.backup.BackupInt;
import mirrorb.android.content.MirrorContent;
import mirrorb.android.ddm.ReflectionHelper;
import mirrorb.android.hardware.display.MirrorDisplay;
import mirrorb.android.media.session.MediaSessionHelper;
import mirrorb.android.rms.ActivityThreadMirror;
import mirrorb.android.util.MirrorLogHelper;
import mirrorb.com.android.internal.policy.PolicyHelper;
import mirrorb.libcore.io.StringIndexHelper;

import org.lsposed.hiddenapibypass._u6dfu6e4u6e0u6e6u6e5;

/**
 * Reflection wrapper that records lookup and invocation failures in {@link #throwable}
 * instead of throwing them.
 */
public class ReflectiveMember extends ClassLookup {
    /**
     * Holds the failure from the latest factory or step, and null after a step that succeeded.
     * Every step resets it before it tries, so a later step never leaves an earlier step's error
     * in place unless that step was skipped.
     */
    protected Throwable throwable;

    protected ReflectiveMember() {
    }

    public static ReflectiveMember forName(String className) {
        return _u6dfu6e4u6e0u6e6u6e5._ۣۡۦ(className, true, MirrorContent.classLoaderOf(ReflectiveMember.class));
    }

    public static ReflectiveMember forNameInit(String className, boolean initialize) {
        return _u6dfu6e4u6e0u6e6u6e5._ۣۡۦ(className, initialize, MirrorContent.classLoaderOf(ReflectiveMember.class));
    }

    /**
     * Tries to load the class. A load failure is returned inside a handle whose class is null, so
     * callers see classMissing and the stored error rather than an exception.
     */
    public static ReflectiveMember forNameWithLoader(String className, boolean initialize, ClassLoader classLoader) {
        Class clazz = null;
        try {
            clazz = BackupInt.forName(className, initialize, classLoader);
        }
        catch (Throwable throwable) {
            // clazz is still null here because the assignment never completed.
            return ReflectiveMember.create(clazz, throwable);
        }
        try {
            return ReflectiveMember.create(clazz, null);
        }
        catch (Throwable throwable) {
            return ReflectiveMember.create(clazz, throwable);
        }
    }

    /**
     * A null class yields a handle that already carries an Exception, so failed() holds from the
     * start and every later call returns null.
     */
    public static ReflectiveMember wrapClass(Class<?> clazz) {
        Throwable throwable = null;
        if (clazz == null) {
            throwable = new Exception(HookHelper.describe(ReflectHelper.nullMessage()));
        }
        return ReflectiveMember.create(clazz, throwable);
    }

    /**
     * For a null object the handle has neither a class nor a stored error; it still counts as
     * failed because the missing class is checked first.
     */
    public static ReflectiveMember wrapInstance(Object object) {
        return object != null ? MirrorDisplay.wrap(ActivityThreadMirror.create(ContextMirror.classOf(object)), object) : ActivityThreadMirror.create((Class) null);
    }

    /**
     * Only this method calls the constructor; create casts its arguments and delegates here.
     */
    private static ReflectiveMember build(Class<?> clazz, Throwable throwable) {
        ReflectiveMember reflectiveMember = new ReflectiveMember();
        reflectiveMember.clazz = clazz;
        reflectiveMember.throwable = throwable;
        return reflectiveMember;
    }

    public static Class classOf(Object member) {
        return _u6dfu6e0u6e3u6e0u6e0._۟۠ۡ۟() < 0 ? ((ReflectiveMember) member).clazz : null;
    }

    public static Throwable throwableOf(Object member) {
        return MediaSessionHelper.state() < 0 ? ((ReflectiveMember) member).throwable : null;
    }

    /**
     * These static helpers take Object and cast it to ReflectiveMember, so passing any other type
     * throws ClassCastException.
     */
    public static boolean failed(Object member) {
        return StringIndexHelper.index() < 0 && ((ReflectiveMember) member).isFailed();
    }

    public static boolean classMissing(Object member) {
        return ReflectHelper.depth() < 0 && ((ReflectiveMember) member).isClassMissing();
    }

    protected boolean isClassMissing() {
        return ReflectiveMember.classOf(this) == null;
    }

    /**
     * Lookup steps check only classMissing, not failed, so an error stored by an earlier step does
     * not block them and is overwritten. For example, if withMethod("a") fails and withMethod("b")
     * then succeeds, the stored error becomes null again.
     */
    public ReflectiveMember withConstructor(Class<?>... parameterTypes) {
        if (!ReflectiveMember.classMissing(this)) {
            try {
                this.throwable = null;
                // The superclass result is discarded; only whether it throws matters here.
                super.getConstructor(parameterTypes);
            }
            catch (Throwable throwable) {
                this.throwable = throwable;
            }
        }
        return this;
    }

    @Override
    public ClassLookup getConstructor(Class[] parameterTypes) throws Exception {
        return ReflectionHelper.getConstructor(this, parameterTypes);
    }

    public ReflectiveMember withMethod(String name, Class<?>... parameterTypes) {
        if (!ReflectiveMember.classMissing(this)) {
            try {
                this.throwable = null;
                super.getMethod(name, parameterTypes);
            }
            catch (Throwable throwable) {
                this.throwable = throwable;
            }
        }
        return this;
    }

    @Override
    public ClassLookup getMethod(String name, Class[] parameterTypes) throws Exception {
        return _u6dfu6e0u6e3u6e0u6e0._ۣۢۢۢ(this, name, parameterTypes);
    }

    public ReflectiveMember withField(String name) {
        if (!ReflectiveMember.classMissing(this)) {
            try {
                this.throwable = null;
                super.getField(name);
            }
            catch (Throwable throwable) {
                this.throwable = throwable;
            }
        }
        return this;
    }

    @Override
    public ClassLookup getField(String name) throws Exception {
        return FieldAccess.getField(this, name);
    }

    /**
     * Unlike the lookup steps, binding is skipped when any error is stored, not only when the
     * class is missing.
     */
    public ReflectiveMember withBind(Object target) {
        if (!ReflectiveMember.failed(this)) {
            try {
                this.throwable = null;
                super.bind(target);
            }
            catch (Throwable throwable) {
                this.throwable = throwable;
            }
        }
        return this;
    }

    @Override
    public ClassLookup bind(Object target) throws Exception {
        return ActionLauncher.bind(this, target);
    }

    @Override
    public <R>  R call(Object ... args) {
        boolean hasFailed = ReflectiveMember.failed(this);
        Object result = null;
        if (hasFailed) {
            return (R)result;
        }
        try {
            this.throwable = null;
            result = super.call(args);
            return (R)result;
        }
        catch (Throwable throwable) {
            this.throwable = throwable;
        }
        return (R)result;
    }

    @Override
    public <R>  R get(Object target) {
        boolean hasFailed = ReflectiveMember.failed(this);
        Object result = null;
        if (hasFailed) {
            return (R)result;
        }
        try {
            this.throwable = null;
            result = super.get(target);
            return (R)result;
        }
        catch (Throwable throwable) {
            this.throwable = throwable;
        }
        return (R)result;
    }

    @Override
    public <R>  R get() {
        boolean hasFailed = ReflectiveMember.failed(this);
        Object result = null;
        if (hasFailed) {
            return (R)result;
        }
        try {
            this.throwable = null;
            result = super.get();
            return (R)result;
        }
        catch (Throwable throwable) {
            this.throwable = throwable;
        }
        return (R)result;
    }

    @Override
    public <R>  R newInstance(Object ... args) {
        boolean hasFailed = ReflectiveMember.failed(this);
        Object result = null;
        if (hasFailed) {
            return (R)result;
        }
        try {
            this.throwable = null;
            result = super.newInstance(args);
            return (R)result;
        }
        catch (Throwable throwable) {
            this.throwable = throwable;
        }
        return (R)result;
    }

    @Override
    public <R>  R invoke(Object target, Object ... args) {
        boolean hasFailed = ReflectiveMember.failed(this);
        Object result = null;
        if (hasFailed) {
            return (R)result;
        }
        try {
            this.throwable = null;
            result = super.invoke(target, args);
            return (R)result;
        }
        catch (Throwable throwable) {
            this.throwable = throwable;
        }
        return (R)result;
    }

    /**
     * Like the lookup steps, this step checks only for a missing class, so it still runs after an
     * earlier step has stored an error.
     */
    public ReflectiveMember withBindTo(Object target) {
        if (!ReflectiveMember.classMissing(this)) {
            try {
                this.throwable = null;
                super.bindTo(target);
            }
            catch (Throwable throwable) {
                this.throwable = throwable;
            }
        }
        return this;
    }

    @Override
    public ClassLookup bindTo(Object target) throws Exception {
        return MirrorDisplay.wrap(this, target);
    }

    /**
     * A handle has failed when it has no class or holds a stored error. Every value-returning
     * call, and withBind and withValue, test this first.
     */
    protected boolean isFailed() {
        return ReflectiveMember.classMissing(this) || ReflectiveMember.throwableOf(this) != null;
    }

    @Override
    public ClassLookup setValue(Object object, Object object2) throws Exception {
        return MirrorLogHelper.setValue(this, object, object2);
    }

    /**
     * Skipped when the handle has failed; on success the stored error is cleared.
     */
    public ReflectiveMember withValue(Object object, Object object2) {
        if (!ReflectiveMember.failed(this)) {
            try {
                this.throwable = null;
                super.setValue(object, object2);
            }
            catch (Throwable throwable) {
                this.throwable = throwable;
            }
        }
        return this;
    }

    @Override
    public ClassLookup toLookup() {
        return PolicyHelper.toLookup(this);
    }

    /**
     * Runs the superclass conversion and returns this for chaining. Any exception that conversion
     * throws is not caught here.
     */
    public ReflectiveMember reflect() {
        super.toLookup();
        return this;
    }

    /**
     * Read at the end of a chain to learn whether, and with what error, a step failed.
     */
    public Throwable getThrowable() {
        return ReflectiveMember.throwableOf(this);
    }

    /**
     * Public factory that the other factories use. Its arguments are cast, so a first argument
     * that is not a Class, or a second that is not a Throwable, throws ClassCastException.
     */
    public static ReflectiveMember create(Object clazz, Object throwable) {
        return ReflectHelper.depth() <= 0 ? ReflectiveMember.build((Class) clazz, (Throwable) throwable) : null;
    }
}
