/*
 * Static helpers over lists, arrays, SparseArray and SparseIntArray, maps and strings: copying,
 * searching, filtering, summing, and size and null checks. The class has no fields, so calls share
 * no state and can run in any order. Element reads, writes, size checks and predicate calls go
 * through helper classes from other packages rather than directly to the collections, and each
 * call creates its own predicate, matcher or merger object. Null handling differs per method:
 * several return a fresh empty list, toLongList(List) and toIntegerList return null, and
 * removeFirstMatch, unionWith, insertSorted, appendTo and prepend can return the very list they
 * were given.
 */
package com.fenmetra.core.utils;

import android.accounts._u6dfu6e2u6e6u6e2u6e0;
import android.accounts._u6e7u6e6u6dfu6e4;
import android.app.job._u6e3u6e0u6e6u6e1;
import android.arch._u317._u317u319._u6dfu6e0u6e3u6e1u6e4;
import android.arch._u317._u6e7u6e2u6e5u6e3;
import android.arch.lifecycle._u317._u317._u6dfu6e5u6e8u6e4u6e7;
import android.arch.lifecycle._u317._u317.u6e6u6e7u6e0u6e8;
import android.database._u6e3u6e4u6e0u6df;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.core._u317._u6dfu6e3u6e1u6e1u6e2;
import androidx.versionedparcelable._u6e7u6e5u6e1u6e4;

import com.android.internal._u317._u6dfu6e0u6e3u6e0u6e0;
import com.fenmetra.drawable.ReflectHelper;
import com.fenmetra.core.hook2.HookHelper;
import com.fenmetra.core.hook2.ActionLauncher;
import com.fenmetra.core.hook.decode.CompatHelper;
import com.fenmetra.core.hook.ValueUtils;
import com.fenmetra.core.common.AppContext;
import com.fenmetra.core.common.CharSequenceOps;
import com.fenmetra.customview.ClickView;
import com.fenmetra.feature.crypto.ApiBridge;
import com.fenmetra.feature.webdialog.dialog.ArgumentBinder;
import com.fenmetra.feature.model.support.LoginFeature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import mirrorb.MirrorConfig;
import mirrorb.MirrorHelper;
import mirrorb.android.accounts.EnvironmentMirror;
import mirrorb.android.app.backup.BackupTextWriter;
import mirrorb.android.app.backup.ContextMirror;
import mirrorb.android.app.role.RoleHelper;
import mirrorb.android.app.servertransaction.MirrorTransactionUtils;
import mirrorb.android.content.MirrorContent;
import mirrorb.android.content.ContentIndexer;
import mirrorb.android.content.res.MirrorResourceHelper;
import mirrorb.android.ddm.DdmHelper;
import mirrorb.android.location.LocationHelper;
import mirrorb.android.media.session.MediaSessionHelper;
import mirrorb.android.rms.resource.MirrorResourceManager;
import mirrorb.android.util.MirrorUtil;
import mirrorb.android.util.MirrorLogHelper;
import mirrorb.com.android.internal.app.ReflectHelpersKt;
import mirrorb.com.android.internal.content.ContentMirror;
import mirrorb.com.android.internal.policy.PolicyHelper;
import mirrorb.dalvik.system.DalvikHelper;

import org.lsposed.hiddenapibypass._u6dfu6e4u6e0u6e6u6e5;
import org.lsposed.hiddenapibypass._u6e2u6e2u6e7u6e0;

/**
 * 工具类
 */
public class CollectionUtils {

    /**
     * Both elements are read before either write, so the second write does not see the value the
     * first one stored. With a equal to b, both writes store back the value read from that one
     * index.
     */
    public static <T> void swap(final List<T> list, int a, int b) {
        Object itemA = MirrorResourceHelper.getAt(list, a);
        Object itemB = MirrorResourceHelper.getAt(list, b);
        ContentMirror.setAt(list, a, itemB);
        ContentMirror.setAt(list, b, itemA);
    }

    /**
     * Scans from index 0 up to a size read once before the loop and returns the first index whose
     * element the helper call accepts with predicate, or -1 when none is accepted. A size of 0
     * skips the loop and returns -1 without calling the predicate.
     */
    public static <E> int indexOfMatch(BasePredicate<E> predicate, List<E> values) {

        int size = _u6e7u6e2u6e5u6e3._ۣۡۨۨ(values);

        for (int ii = 0; ii < size; ii++) {
            Object value = MirrorResourceHelper.getAt(values, ii);

            if (_u6e7u6e2u6e5u6e3._۟ۤ۟ۡ(predicate, value)) {
                return ii;
            }
        }

        return -1;
    }


    /**
     * 按引用比较键，返回第一个匹配项的值
     */
    public static <K, V> V getValueByKey(K key, List<Pair<K, V>> list) {
        if (_u6e3u6e0u6e6u6e1._ۣۣ۟ۧۧ(list)) {
            return null;
        }

        Iterator iterator = _u6e7u6e6u6dfu6e4._۟ۢ۟ۤ۟(list);
        while (ActionLauncher.hasNext(iterator)) {
            Pair kvPair = (Pair) LocationHelper.next(iterator);

            // The == test means a key built with new String of some text does not find an entry
            // whose key is a different String object with the same text, even though equals would
            // hold. When the same key object appears twice, the first pair in iteration order
            // wins.
            if (key == MirrorResourceManager.first(kvPair)) {
                return (V) MirrorHelper.second(kvPair);
            }

        }

        return null;
    }


    public static <E> LinkedList<E> copyAndSortLinked(LinkedList<E> src) {
        // result starts as src, so when the guard on src holds the caller gets src itself back,
        // not a copy. Otherwise a new LinkedList built from src goes to the helper and is
        // returned, so src's own structure is left as it was.
        LinkedList<E> result = src;

        if (!_u6e3u6e0u6e6u6e1._ۣۣ۟ۧۧ(src)) {
            result = new LinkedList<>(src);
            _u6e3u6e0u6e6u6e1.ۥۡۨۦ(result);
        }

        return result;
    }


    /**
     * n 不大于 list 长度时，取 [max(0, n), size) 区间的元素；否则返回空列表
     */
    public static <E> List<E> skip(int n, List<E> list) {

        // results is always a fresh ArrayList, so a null list yields an empty, modifiable list
        // rather than null.
        List<E> results = new ArrayList<>();

        if (list != null) {

            int size = _u6e7u6e2u6e5u6e3._ۣۡۨۨ(list);

            if (n <= size) {
                DalvikHelper.addAll(results, AppContext.subList(list, CharSequenceOps.max(0, n), _u6e7u6e2u6e5u6e3._ۣۡۨۨ(list)));
            }
        }

        return results;
    }


    /**
     * 在 source 的副本上，依次删除与 toRemove 中各元素匹配的项
     *
     * @param condition 匹配条件
     * @param source    匹配源
     */
    public static <T> List<T> removeAllMatching(MatchPredicate<T> condition, final List<T> source, List<T> toRemove) {
        // remaining starts from a copy of source. Each pass replaces it with what the helper
        // returns for the current toRemove element, so the elements of toRemove are applied one
        // after another in iteration order, each working on the previous result.
        List remaining = RoleHelper.copyOf(source);
        Iterator iterator = _u6e7u6e6u6dfu6e4._۟ۢ۟ۤ۟(toRemove);

        while (ActionLauncher.hasNext(iterator)) {
            remaining = _u6dfu6e5u6e8u6e4u6e7._ۤۧ(condition, remaining, LocationHelper.next(iterator));
        }
        return remaining;
    }

    public static <E> List<E> selectAssignable(List<E> list) {
        return CompatHelper.filter(new AssignableMatcher(), list);
    }

    public static <E> List<E> removeAllEqual(List<E> list, E value) {
        return _u6dfu6e5u6e8u6e4u6e7._ۤۧ(new HiddenEqualsMatcher(), list, value);
    }


    /**
     * Moves arr[lo] to hi and shifts the elements between one place toward lo; step picks the
     * direction, so lo may be above hi. [a, b, c, d] with lo 0 and hi 2 becomes [b, c, a, d], and
     * with lo 3 and hi 1 becomes [a, d, b, c]. An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static <T> void rotateLeft(T[] arr, int lo, int hi) {
        T movedElement = arr[lo];
        int step = lo < hi ? 1 : -1;

        while (lo != hi) {
            // 左推动
            arr[lo] = arr[lo + step];

            // 步进
            lo += step;

        }

        // The saved element is written last because the shifting loop has already overwritten
        // arr[lo]. When lo equals hi, the loop is skipped and the element is written back in
        // place.
        arr[hi] = movedElement;
    }


    public static boolean isNonEmpty(SparseIntArray sparse) {
        // The && short-circuits, so the size helper is never given null, and a null or zero-size
        // array counts as not non-empty; the other isNonEmpty overloads follow the same null-first
        // order.
        return sparse != null && ContextMirror.sizeOf(sparse) > 0;
    }

    public static boolean isNonEmpty(Collection<?> col) {
        return col != null && !_u6dfu6e0u6e3u6e1u6e4._ۧ۟ۡ(col);
    }

    public static <E> boolean containsAll(List<E> source, List<E> matchList) {

        boolean result = true;
        // source 为空时视为包含
        if (!_u6e3u6e0u6e6u6e1._ۣۣ۟ۧۧ(source)) {
            if (_u6e3u6e0u6e6u6e1._ۣۣ۟ۧۧ(matchList)) {

                result = false;
            } else {
                // This branch runs only when the guard fails for both lists. The helper gets
                // source and the value ContextMirror.take returns for source's size and matchList.
                result = _u6dfu6e4u6e0u6e6u6e5._۟ۥ۠ۨ(source, ContextMirror.take(_u6e7u6e2u6e5u6e3._ۣۡۨۨ(source), matchList));
            }
        }

        return result;
    }

    public static boolean isNonEmpty(Map<?, ?> map) {

        return map != null && !MirrorHelper.isEmpty(map);
    }

    public static boolean isNonEmpty(long[] arr) {
        return arr != null && arr.length > 0;
    }


    /**
     * Elements of a fill indexes 0 to a.length - 1, and those of b continue from index a.length,
     * because index carries across both loops. A null a or b throws NullPointerException no later
     * than its length is read.
     */
    public static <T> T[] concat(final T[] a, final T[] b) {
        Object[] c = new Object[_u6dfu6e3u6e1u6e1u6e2._ۣ۟ۧۥۨ(a) + _u6dfu6e3u6e1u6e1u6e2._ۣ۟ۧۥۨ(b)];
        int index = 0;
        for (int i = 0; i < a.length; i++) {
            c[index] = a[i];
            index++;
        }
        for (int j = 0; j < b.length; j++) {
            c[index] = b[j];
            index++;
        }

        return (T[]) c;
    }

    public static List<Long> toLongList(List<Integer> values) {
        // result stays null when values is null, unlike toIntList and toLongList(long[]), which
        // always return a list. Each element is passed through the conversion helpers in iteration
        // order.
        ArrayList<Long> result = null;
        if (values != null) {
            result = new ArrayList<>();
            Iterator it = _u6e7u6e6u6dfu6e4._۟ۢ۟ۤ۟(values);

            while (ActionLauncher.hasNext(it)) {
                Integer elem = (Integer) LocationHelper.next(it);
                _u6dfu6e0u6e3u6e1u6e4._ۡ۟ۦۡ(result, _u6dfu6e3u6e1u6e1u6e2._۟ۦۢ۠۠(DdmHelper.intValue(elem)));
            }
        }
        return result;
    }


    /**
     * null 或长度为 0 时返回 true
     */
    public static boolean isNullOrEmpty(CharSequence s) {
        return s == null || ReflectHelper.length(s) == 0;
    }


    public static List<Integer> toIntegerList(List<Long> values) {
        // Follows the same null rule as toLongList(List): a null input gives null, not an empty
        // list.
        ArrayList<Integer> result = null;
        if (values != null) {
            result = new ArrayList<>();
            Iterator it = _u6e7u6e6u6dfu6e4._۟ۢ۟ۤ۟(values);

            while (ActionLauncher.hasNext(it)) {
                Long elem = (Long) LocationHelper.next(it);
                _u6dfu6e0u6e3u6e1u6e4._ۡ۟ۦۡ(result, ValueUtils.boxInt(_u6dfu6e3u6e1u6e1u6e2._ۣ۟ۡۡۧ(elem)));
            }
        }
        return result;
    }


    public static <E> List<Pair<Integer, E>> keyValuePairs(SparseArray<E> sparse) {
        ArrayList<Pair<Integer, E>> results = new ArrayList<>();
        // Walks positions from 0 up to the helper-reported size, which is re-read on every loop
        // test, and pairs the key and value read at each position. The result is a fresh list that
        // is empty when the guard on sparse holds.
        if (!u6e6u6e7u6e0u6e8.ۦۣ۠ۡ(sparse)) {
            for (int index = 0; index < ArgumentBinder.sparseSize(sparse); index++) {
                _u6dfu6e0u6e3u6e1u6e4._ۡ۟ۦۡ(results, ArgumentBinder.pairOf(
                        ValueUtils.boxInt(ActionLauncher.keyAt(sparse, index)), MirrorHelper.valueAt(sparse, index)));
            }
        }

        return results;
    }


    /**
     * 复制集合；为空时返回新的空列表
     */
    public static <E> List<E> copyOfCollection(Collection<? extends E> col) {
        // Whichever branch runs, the result is a new ArrayList, so adding to or removing from it
        // never changes col. The ArrayList(Collection) constructor copies element references, not
        // the elements themselves.
        List<E> list;
        if (!_u6e3u6e0u6e6u6e1._ۣۣ۟ۧۧ(col)) {
            list = new ArrayList<>(col);
        } else {
            list = new ArrayList<>();
        }

        return list;

    }


    public static List<Integer> toIntList(int[] array) {
        ArrayList<Integer> list = new ArrayList<>();
        if (ContentMirror.isEmpty(array)) {
            return list;
        }

        for (int i = 0; i < array.length; i++) {
            _u6dfu6e0u6e3u6e1u6e4._ۡ۟ۦۡ(list, ValueUtils.boxInt(array[i]));
        }

        return list;

    }


    public static int[] toIntArray(List<Integer> list) {
        // The array is sized once before the loop, so the list must not shrink while it is being
        // read.
        int size = _u6e7u6e2u6e5u6e3._ۣۡۨۨ(list);
        int[] array = new int[size];
        for (int i = 0; i < size; i++) {
            array[i] = MediaSessionHelper.unboxInt((Integer) MirrorResourceHelper.getAt(list, i));
        }
        return array;

    }

    /**
     * 将 value 限制在 [lower, upper] 区间内
     */
    public static int clamp(int lower, int value, int upper) {
        int result = CharSequenceOps.max(value, lower);
        result = MediaSessionHelper.min(result, upper);
        return result;
    }


    public static int intOrZero(Integer n) {
        // null is mapped to 0 before the unboxing helper is reached, so the helper never sees
        // null.
        return n == null ? 0 : MediaSessionHelper.unboxInt(n);
    }


    public static int sumInts(Integer[] values) {
        // int addition wraps on overflow, so adding 1 to Integer.MAX_VALUE yields
        // Integer.MIN_VALUE. A null array throws NullPointerException at values.length.
        int result = 0;
        for (int i = 0; i < values.length; i++) {
            result += MediaSessionHelper.unboxInt(values[i]);
        }

        return result;
    }


    /**
     * 第二个参数未使用
     */
    public static long sumLongs(List<Long> values, Long ignored) {
        Iterator ite = _u6e7u6e6u6dfu6e4._۟ۢ۟ۤ۟(values);
        // Accumulates in a long in iteration order; long addition likewise wraps past
        // Long.MAX_VALUE.
        long result = 0;
        while (ActionLauncher.hasNext(ite)) {
            long value = ArgumentBinder.unboxLong((Long) LocationHelper.next(ite));
            result = result + value;
        }

        return result;
    }

    public static long sumLongArray(Long[] values) {
        long result = 0;
        for (int i = 0; i < values.length; i++) {
            result = ArgumentBinder.unboxLong(values[i]) + result;
        }

        return result;
    }

    /**
     * 对 p 取反
     */
    public static <E> BasePredicate<E> invert(final BasePredicate<E> p) {
        return new InvertedPredicate(p);
    }

    public static <A, B, C> Triple<A, B, C> triple(A a, B b, C c) {
        return new Triple<>(a, b, c);
    }


    /**
     * index is passed to ClickView.getValue unchanged; null comes back only when the guard on
     * sparse holds.
     */
    public static <E> E getValueOrNull(int index, SparseArray<E> sparse) {
        if (u6e6u6e7u6e0u6e8.ۦۣ۠ۡ(sparse)) {
            return null;
        }
        else {
            return (E) ClickView.getValue(sparse, index);
        }
    }


    /**
     * @param op      归约函数
     * @param initVal 初始值
     * @param list    待归约的集合
     */
    public static <S, E> S reduceAll(final Reducer<S, S, E> op, S initVal,
                                     Collection<E> list) {

        // Each result of op becomes the accumulator for the next element, in iteration order. With
        // initVal 0, elements 1, 2 and 3, and an adding op, the value goes 0, 1, 3, 6. When the
        // guard on list holds, initVal is returned untouched and op is never called.
        if (!_u6e3u6e0u6e6u6e1._ۣۣ۟ۧۧ(list)) {
            Iterator ite = ApiBridge
                    .iterator(list);
            while (ActionLauncher.hasNext(ite)) {
                initVal = (S) u6e6u6e7u6e0u6e8._۟۟ۦۡ۠(op, initVal, LocationHelper.next(ite));
            }
        }

        return initVal;
    }

    /**
     * Returns the first item, in iteration order, that the helper call accepts with matcher. A
     * null return is ambiguous, because it also occurs when the accepted item is itself null.
     */
    public static <E> E findFirstMatch(final BasePredicate<E> matcher, List<E> list) {
        if (!_u6e3u6e0u6e6u6e1._ۣۣ۟ۧۧ(list)) {
            Iterator ite = _u6e7u6e6u6dfu6e4._۟ۢ۟ۤ۟(list);
            while (ActionLauncher.hasNext(ite)) {
                Object item = LocationHelper.next(ite);
                if (_u6e7u6e2u6e5u6e3._۟ۤ۟ۡ(matcher, item)) {
                    return (E) item;
                }
            }
        }

        return null;
    }

    public static <E> E findFirst(E value, List<E> list) {
        return (E) ActionLauncher.findFirst(new ValuePredicate(value), list);
    }


    /**
     * 为空返回 null，否则返回首元素
     */
    public static <E> E firstOrNull(LinkedList<E> list) {
        E result = null;
        if (!_u6e3u6e0u6e6u6e1._ۣۣ۟ۧۧ(list)) {
            result = (E) _u6dfu6e0u6e3u6e0u6e0._ۣۢۢۦ(list);
        }

        return result;

    }


    /**
     * 列表为空时新建 LinkedList，再添加元素并返回
     */
    public static <E> LinkedList<E> prepend(E e, LinkedList<E> list) {

        // Java passes the reference by value, so when a new LinkedList is made here the caller's
        // variable still points at the old list; callers must use the returned list.
        if (_u6e3u6e0u6e6u6e1._ۣۣ۟ۧۧ(list)) {
            list = new LinkedList<>();
        }
        DalvikHelper.add(list, e);
        return list;
    }


    /**
     * A count of zero or less skips the loop and yields an empty list. Otherwise the same v
     * reference is added count times: count 3 gives [v, v, v], all sharing one object.
     */
    public static <E> List<E> repeat(int count, E v) {

        ArrayList<E> res = new ArrayList<>();
        while (count > 0) {
            _u6dfu6e0u6e3u6e1u6e4._ۡ۟ۦۡ(res, v);
            count--;
        }

        return res;
    }


    public static <E> List<E> takeFirst(int n, List<E> list) {
        ArrayList<E> res = new ArrayList<>();

        // n of zero or less, or a list for which the guard holds, yields a fresh empty list rather
        // than null.
        if (!_u6e3u6e0u6e6u6e1._ۣۣ۟ۧۧ(list)) {
            if (n > 0) {
                DalvikHelper.addAll(res, AppContext.subList(list, 0, MediaSessionHelper.min(n, _u6e7u6e2u6e5u6e3._ۣۡۨۨ(list))));
            }
        }

        return res;
    }

    /**
     * 收集不报错的函数调用值
     *
     * @param totalNum 期望获取的Callable.call()上限
     */
    public static <E> List<E> collectCallable(int totalNum, Callable<E> callable) {
        // Calls stop at the first Exception, which is swallowed, and values from earlier calls are
        // kept. With totalNum 3 and a second call that throws, the list holds one value and the
        // third call is never made. An Error is not caught and propagates; totalNum of zero or
        // less makes no calls.
        ArrayList<E> res = new ArrayList<>();
        while (totalNum > 0) {
            try {
                _u6dfu6e0u6e3u6e1u6e4._ۡ۟ۦۡ(res, LoginFeature.invoke(callable));
            } catch (Exception e) {
                break;
            }

            totalNum = totalNum - 1;
        }
        return res;
    }

    /**
     * 去重：结果中已有与当前元素匹配的项时跳过该元素
     */
    public static <E> List<E> distinctBy(MatchPredicate<E> matcher, List<E> list) {
        // Each element is looked up against the results gathered so far, so the first of a group
        // of matching elements is kept and later ones are dropped. An element is added whenever
        // the lookup returns null, which includes the case where the matched result is itself
        // null.
        ArrayList<E> listResults = new ArrayList<>();

        if (!_u6e3u6e0u6e6u6e1._ۣۣ۟ۧۧ(list)) {
            Iterator ite = _u6e7u6e6u6dfu6e4._۟ۢ۟ۤ۟(list);
            while (ActionLauncher.hasNext(ite)) {
                Object e = LocationHelper.next(ite);

                Object existing = ActionLauncher.findFirst(new ArgMatcherValue(matcher, e), listResults);
                if (existing == null) {
                    _u6dfu6e0u6e3u6e1u6e4._ۡ۟ۦۡ(listResults, e);
                }
            }
        }
        return listResults;
    }


    /**
     * 删除第一个使 matcher(item, e) 成立的元素
     */
    public static <E> List<E> removeFirstMatch(MatchPredicate<E> matcher, List<E> list, E e) {

        // Changes list in place and returns the same reference. The break after removal is
        // required: the loop bound is the size read before any removal, so continuing would shift
        // later elements down one index and could read past the new end. matcher receives the list
        // item first and e second.
        int size = _u6e7u6e2u6e5u6e3._ۣۡۨۨ(list);

        for (int ii = 0; ii < size; ii++) {

            Object currentItem = MirrorResourceHelper.getAt(list, ii);

            if (ActionLauncher.matches(matcher, currentItem, e)) {
                _u6e7u6e6u6dfu6e4._۟۟ۡۨ۟(list, ii);
                break;
            }
        }

        return list;
    }


    /**
     * 将 others 中在 list1 里找不到匹配项的元素追加到 list1；list1 为空时返回 others 的副本
     */
    public static <T> List<T> unionWith(MatchPredicate<T> matcher, List<T> list1, List<T> others) {
        // candidates is a copy of others. When the guard on list1 holds, that copy is returned
        // instead of list1, so callers must use the return value.
        List candidates = _u6e3u6e0u6e6u6e1._ۣ۠ۥۦ(others);

        if (_u6e3u6e0u6e6u6e1._ۣۣ۟ۧۧ(list1)) {
            return candidates;
        }

        Iterator ite1 = _u6e7u6e6u6dfu6e4._۟ۢ۟ۤ۟(candidates);
        while (ActionLauncher.hasNext(ite1)) {
            Object candidate = LocationHelper.next(ite1);
            boolean matched = false;

            // A fresh iterator over list1 is made for each candidate, after earlier additions, so
            // candidates appended earlier are compared as well. With list1 [a], others [b, b] and
            // a matcher that treats the two b elements as matching, the result is [a, b]; list1
            // itself grows and is returned.
            Iterator ite2 = _u6e7u6e6u6dfu6e4._۟ۢ۟ۤ۟(list1);
            while (ActionLauncher.hasNext(ite2)) {
                if (ActionLauncher.matches(matcher, LocationHelper.next(ite2), candidate)) {
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                _u6dfu6e0u6e3u6e1u6e4._ۡ۟ۦۡ(list1, candidate);
            }
        }

        return list1;
    }


    public static <A, B> List<B> mapAll(Transformer<B, A> convertor, List<A> from) {
        ArrayList<B> list = new ArrayList<>();
        // Elements are read from the copy made of from, and each converted value is added in that
        // same order.
        Iterator ite2 = _u6e7u6e6u6dfu6e4._۟ۢ۟ۤ۟(_u6e3u6e0u6e6u6e1._ۣ۠ۥۦ(from));

        while (ActionLauncher.hasNext(ite2)) {
            _u6dfu6e0u6e3u6e1u6e4._ۡ۟ۦۡ(list, _u6e7u6e6u6dfu6e4._۠ۥۢ۠(convertor, LocationHelper.next(ite2)));
        }

        return list;
    }


    public static <E> List<E> insertSorted(Comparator<E> comparator, E insertVal, List<E> list) {
        int index = CharSequenceOps.binarySearch(list, insertVal, comparator);

        // A negative search result is decoded as -(result) - 1, so -3 becomes index 2 and -1
        // becomes 0. A non-negative result is used as the position directly, which places
        // insertVal at the index of an element the comparator found equal.
        if (index < 0) {
            index = -index - 1;
        }

        // list is handed to RoleHelper.insert and returned as the same reference, not a copy.
        RoleHelper.insert(list, index, insertVal);
        return list;
    }


    public static <E> List<E> sortedCopy(Comparator<E> comparator, List<E> list) {
        // The sort runs on the copy, so the list passed in is never handed to the sort helper.
        // Because any Exception from sorting is caught, the copy is returned in whatever order the
        // sort left it.
        List copy = _u6e3u6e0u6e6u6e1._ۣ۠ۥۦ(list);

        try {
            LocationHelper.sort(copy, comparator);
        } catch (Exception e) {
            // 排序失败时返回未排序的副本
        }

        return copy;
    }


    /**
     * 追加值到列表中，若目标列表为 null，则 new ArrayList 创建
     */
    public static <E> List<E> appendTo(List<E> list, E e) {

        // When list is null, a new ArrayList is made but the caller's variable is not updated, so
        // the return value must be used.
        if (list == null) {
            list = new ArrayList<>();
        }

        _u6dfu6e0u6e3u6e1u6e4._ۡ۟ۦۡ(list, e);
        return list;
    }

    /**
     * 两个列表的项一一对应，组成 Pair，长度取较短者
     */
    public static <A, B> List<Pair<A, B>> zip(List<A> list1, List<B> list2) {
        ArrayList<Pair<A, B>> list = new ArrayList<>();

        // If either list fails the guard, the result is empty. ite2 is tested before list1's
        // element is read, so with sizes 3 and 2 the third element of list1 is never consumed.
        if (!_u6e3u6e0u6e6u6e1._ۣۣ۟ۧۧ(list1) && !_u6e3u6e0u6e6u6e1._ۣۣ۟ۧۧ(list2)) {
            Iterator ite1 = _u6e7u6e6u6dfu6e4._۟ۢ۟ۤ۟(list1);
            Iterator ite2 = _u6e7u6e6u6dfu6e4._۟ۢ۟ۤ۟(list2);

            while (ActionLauncher.hasNext(ite1)) {
                if (ActionLauncher.hasNext(ite2)) {
                    _u6dfu6e0u6e3u6e1u6e4._ۡ۟ۦۡ(list, ArgumentBinder.pairOf(LocationHelper.next(ite1), LocationHelper.next(ite2)));
                } else {
                    break;
                }
            }

        }

        return list;

    }


    /**
     * 只复制前 n 个条目
     */
    public static <K, V> Map<K, V> copyMapEntries(int n, Map<K, V> map) {

        HashMap<K, V> mapData = new HashMap<>();

        // n counts down once per entry, and entries are copied only while it is still above zero,
        // although the loop still visits every entry. With n 2 and three entries, the first two in
        // the source's iteration order are copied; for a HashMap source that order is unspecified.
        // n of zero or less copies nothing, and the result is always a new HashMap.
        Iterator ite = _u6dfu6e2u6e6u6e2u6e0._ۤۥۥۦ(_u6e3u6e0u6e6u6e1._ۣۢۥۢ(map));
        while (ActionLauncher.hasNext(ite)) {

            Map.Entry entry = (Map.Entry) LocationHelper.next(ite);

            if (n > 0) {
                EnvironmentMirror.put(mapData, _u6e3u6e4u6e0u6df.ۦۤۡۦ(entry),
                        _u6e2u6e2u6e7u6e0._ۣۡ۟ۥ(entry));
            }
            n -= 1;
        }

        return mapData;
    }

    /**
     * @param oldIndex 原位置
     * @param newIndex 目标位置
     */
    public static <T> void moveElement(List<T> list, int oldIndex, int newIndex) {
        // The element at oldIndex ends up at newIndex, and the elements in between shift one place
        // back toward oldIndex. With [a, b, c, d], oldIndex 0 and newIndex 2 give [b, c, a, d].
        Object temp = MirrorResourceHelper.getAt(list, oldIndex);

        // Moving toward a lower index runs the same loop with step -1: [a, b, c, d] with oldIndex
        // 3 and newIndex 1 gives [a, d, b, c].
        int step = oldIndex < newIndex ? 1 : -1;

        while (oldIndex != newIndex) {

            // 左推动
            ContentMirror.setAt(list, oldIndex, MirrorResourceHelper.getAt(list, oldIndex + step));

            // 步进
            oldIndex += step;

        }

        // temp is written last because the loop has already overwritten the slot it came from.
        // Equal indices skip the loop and write temp back in place.
        ContentMirror.setAt(list, newIndex, temp);
    }


    /**
     * Both values are held before either write, so i equal to j leaves the array unchanged.
     * Indexes outside the array throw ArrayIndexOutOfBoundsException.
     */
    public static <T> void swapArray(T[] array, int i, int j) {
        T first = array[i];
        T second = array[j];
        array[i] = second;
        array[j] = first;
    }


    /**
     * 按下标将 srcArray 的元素填入 destArray
     */
    public static <T> void fillArray(T[] destArray, Object[] srcArray) {
        // The loop runs for srcArray.length, so a shorter destArray throws
        // ArrayIndexOutOfBoundsException and a longer one keeps its trailing slots. The (T) cast
        // is unchecked, but storing an element of the wrong runtime type into destArray still
        // throws ArrayStoreException.
        for (int i = 0; i < srcArray.length; i++) {
            destArray[i] = (T) srcArray[i];
        }
    }

    public static boolean isNullOrEmpty(SparseIntArray sparse) {
        return sparse == null || ContextMirror.sizeOf(sparse) == 0;
    }


    public static <T> boolean containsItem(T target, Collection<T> collection) {
        if (_u6e3u6e0u6e6u6e1._ۣۣ۟ۧۧ(collection)) {
            return false;
        }

        return EnvironmentMirror.contains(collection, target);
    }


    public static <T> boolean containsItemArr(T target, T[] array) {
        if (MirrorContent.isEmpty(array)) {
            return false;
        }

        return MirrorUtil.containsItem(_u6e7u6e5u6e1u6e4._ۣ۟ۥۣۨ(array), target);
    }


    public static boolean isNullOrEmpty(Collection<?> list) {
        // The || short-circuits, so the emptiness helper is only reached with a non-null argument;
        // the other isNullOrEmpty overloads follow the same order.
        return list == null || _u6dfu6e0u6e3u6e1u6e4._ۧ۟ۡ(list);
    }


    public static boolean isNullOrEmpty(Map<?, ?> map) {
        return map == null || MirrorHelper.isEmpty(map);
    }


    public static boolean isNullOrEmpty(long[] array) {
        return array == null || array.length == 0;
    }


    public static int[] concatInts(int[] arr1, int[] arr2) {
        // Works like concat: arr2's elements start at index arr1.length, and a null array throws
        // NullPointerException no later than its length is read.
        int[] arr3 = new int[_u6e3u6e4u6e0u6df.ۥۣ۠ۡ(arr1) + _u6e3u6e4u6e0u6df.ۥۣ۠ۡ(arr2)];
        int index = 0;
        for (int i = 0; i < arr1.length; i++) {
            arr3[index] = arr1[i];
            index++;
        }
        for (int j = 0; j < arr2.length; j++) {
            arr3[index] = arr2[j];
            index++;
        }

        return arr3;
    }

    public static int sizeOfSparse(SparseArray<?> sparse) {
        // null is turned into 0 here before the helper is called, whereas sizeOfSparseArray passes
        // null straight through to its helper.
        return sparse == null ? 0 : ArgumentBinder.sparseSize(sparse);

    }

    /**
     * null 视为长度为0
     */
    public static <T> int lengthOf(T[] arr) {
        return arr == null ? 0 : arr.length;
    }

    /**
     * 取集合的第一个元素，为空则返回 null
     */
    public static <E> E firstElement(Collection<E> values) {
        if (_u6e3u6e0u6e6u6e1._ۣۣ۟ۧۧ(values)) {
            return null;
        } else {
            return (E) LocationHelper.next(ApiBridge.iterator(values));
        }

    }


    /**
     * 取最后一个元素，为空则返回 null
     */
    public static <E> E lastOf(List<E> list) {

        boolean isEmpty = _u6e3u6e0u6e6u6e1._ۣۣ۟ۧۧ(list);
        E result = null;
        if (!isEmpty) {
            int lastIndex = _u6dfu6e0u6e3u6e1u6e4._۟ۦۨۡۦ(list);

            result = (E) MirrorResourceHelper.getAt(list, lastIndex);
        }

        return result;
    }


    public static List<Pair<Integer, Integer>> toSparsePairs(SparseIntArray sparseIntArray) {
        ArrayList<Pair<Integer, Integer>> pairs = new ArrayList<>();
        // Same structure as keyValuePairs, but the guard is ValueUtils.isEmptySparse and the size
        // re-read on each loop test comes from ContextMirror.sizeOf.
        if (!ValueUtils.isEmptySparse(sparseIntArray)) {
            for (int index = 0; index < ContextMirror.sizeOf(sparseIntArray); index++) {
                _u6dfu6e0u6e3u6e1u6e4._ۡ۟ۦۡ(pairs, ArgumentBinder.pairOf(
                        ValueUtils.boxInt(_u6e7u6e2u6e5u6e3._۟ۥۡۢۦ(sparseIntArray, index)),
                        ValueUtils.boxInt(PolicyHelper.valueAt(sparseIntArray, index))));
            }
        }


        return pairs;
    }


    /**
     * 结果只取决于列表长度，匹配位置不参与计算
     */
    public static <E> List<E> takeUntil(BasePredicate<E> matcher, List<E> list) {
        // matcher is still called on elements from index 0 up to and including the first one it
        // accepts, so any side effects of matcher happen even though the result ignores where the
        // loop stopped.
        int size = _u6e7u6e2u6e5u6e3._ۣۡۨۨ(list);

        for (int ii = 0; ii < size; ii++) {
            if (_u6e7u6e2u6e5u6e3._۟ۤ۟ۡ(matcher, MirrorResourceHelper.getAt(list, ii))) {
                break;
            }
        }

        return HookHelper.copyFrom(size, list);
    }

    public static <T> List<T> concatLists(List<T> list1, List<T> list2) {
        return _u6dfu6e2u6e6u6e2u6e0._ۣ۟ۡ۠ۧ(new ListMerger(), list1, list2);
    }


    public static boolean isNonEmptyChars(CharSequence a) {
        return !(a == null || ReflectHelper.length(a) == 0);
    }


    /**
     * null 时返回空数组
     */
    public static int[] emptyArrayIfNull(int[] src) {
        int[] result = src;
        // A non-null src comes back as the same instance; each null input gets its own new
        // zero-length array.
        if (src == null) {
            result = new int[0];

        }

        return result;
    }


    public static int lengthOfIntArr(int[] intArr) {
        return ContentMirror.lengthOf(intArr);
    }


    /**
     * null 时返回空串
     */
    public static String orEmptyString(String s) {
        String result = s;

        if (s == null) {
            result = LoginFeature.emptyString();
        }

        return result;
    }


    public static int toIntFromBoolean(boolean b) {
        return b ? 1 : 0;
    }


    public static int lengthOfInts(int[] intArr) {
        return intArr == null ? 0 : intArr.length;
    }


    /**
     * null 时返回空串
     */
    public static String orEmptyText(String text) {
        String result;
        if (text == null) {
            result = LoginFeature.emptyString();
        } else {
            result = text;
        }
        return result;
    }


    public static int sizeOfSparseInt(SparseIntArray sparse) {
        return HookHelper.sizeOf(sparse);
    }

    public static int sizeOfCollection(Collection<?> col) {
        return ArgumentBinder.sizeOf(col);
    }

    public static int sizeOfMap(Map<?, ?> map) {
        return ContextMirror.sizeOfMap(map);
    }


    /**
     * 取第二个元素，元素不足两个时返回 null
     */
    public static <E> E getSecondOrNull(List<E> list) {
        E e = null;

        if (ArgumentBinder.sizeOf(list) >= 2) {
            e = (E) MirrorResourceHelper.getAt(list, 1);
        }

        return e;
    }

    /**
     * s 为 null 或 start 大于 s 的长度时返回空串
     */
    public static String substringFrom(int start, String s) {
        if (s != null) {
            int textLength = EnvironmentMirror.lengthOf(s);
            if (start <= textLength) {
                // A negative start acts like 0 because of the max.
                return ArgumentBinder.substringFrom(s, CharSequenceOps.max(0, start));
            }
        }

        return LoginFeature.emptyString();
    }

    /**
     * 取第一个匹配项之前的元素
     *
     * @param matcher 匹配条件
     * @param list    源列表
     */
    public static <E> List<E> dropFrom(BasePredicate<E> matcher, List<E> list) {
        int size = _u6e7u6e2u6e5u6e3._ۣۡۨۨ(list);
        // Returns ContextMirror.take of the first accepted index: a match at index 2 passes 2, a
        // match at index 0 passes 0, and a list with no match passes its full size.
        for (int ii = 0; ii < size; ii++) {
            Object v = MirrorResourceHelper.getAt(list, ii);

            if (_u6e7u6e2u6e5u6e3._۟ۤ۟ۡ(matcher, v)) {
                return ContextMirror.take(ii, list);
            }
        }
        return ContextMirror.take(size, list);
    }

    public static <T> List<T> mergeLists(final List<T> list1, List<T> list2) {
        return MirrorLogHelper.mergeWith(new HiddenIdentityMatcher(), list1, list2);
    }

    public static List<Long> toLongList(long[] nums) {
        ArrayList<Long> list = new ArrayList<>();
        if (!ValueUtils.isEmptyLongs(nums)) {
            for (int i = 0; i < nums.length; i++) {
                _u6dfu6e0u6e3u6e1u6e4._ۡ۟ۦۡ(list, _u6dfu6e3u6e1u6e1u6e2._۟ۦۢ۠۠(nums[i]));
            }
        }


        return list;
    }

    /**
     * 非 null 且没有元素时返回 true
     */
    public static boolean isEmptyNotNull(SparseArray<?> sparse) {
        return sparse != null && ArgumentBinder.sparseSize(sparse) == 0;
    }

    public static <T> boolean isNonEmptyArr(T[] arr) {
        return !(arr == null || arr.length == 0);
    }

    public static int lengthOfChars(CharSequence charSequence) {

        return _u6dfu6e0u6e3u6e0u6e0._ۧۡۢۨ(charSequence);


    }


    public static <T> List<T> singletonList(T e) {
        return _u6dfu6e0u6e3u6e1u6e4._۟ۥۡۢۤ(e);
    }


    public static int sizeOfSparseIntOrZero(SparseIntArray sparse) {
        return sparse != null ? ContextMirror.sizeOf(sparse) : 0;
    }

    /**
     * 集合为 null 时返回0
     */
    public static int sizeOfCollectionOrZero(Collection<?> col) {
        return col != null ? ActionLauncher.size(col) : 0;
    }


    public static int sizeOfMapOrZero(Map<?, ?> map) {
        return map == null ? 0 : BackupTextWriter.sizeOf(map);
    }


    public static int lengthOfLongs(long[] nums) {
        return nums == null ? 0 : nums.length;
    }


    /**
     * 按 predicate 将列表分为匹配项与其余项
     */
    public static <E> Pair<List<E>, List<E>> partitionList(BasePredicate<E> predicate, List<E> list) {
        List matchingValues = MirrorHelper.selectMatching(predicate, list);
        List notMatchingValues = _u6dfu6e2u6e6u6e2u6e0._ۤۨۡۢ(predicate, list);
        return ArgumentBinder.pairOf(matchingValues, notMatchingValues);
    }


    /**
     * 取第一项，否则返回null
     */
    public static <E> E firstOrNull(List<E> list) {
        E result = null;

        if (!_u6e3u6e0u6e6u6e1._ۣۣ۟ۧۧ(list)) {
            result = (E) MirrorResourceHelper.getAt(list, 0);
        }

        return result;
    }


    public static String prefixOfString(int length, String s) {
        int textLength = EnvironmentMirror.lengthOf(s);
        int end = MirrorLogHelper.clamp(length, 0, textLength);
        return ValueUtils.substring(s, 0, end);

    }


    /**
     * 返回 left 的副本后接 right 的副本
     */
    public static <T> List<T> copyAndAppend(List<T> left, List<T> right) {
        // Both inputs go through the copy helper before joining, so results is built from copies
        // rather than from left directly.
        List results = _u6e3u6e0u6e6u6e1._ۣ۠ۥۦ(left);
        List rightCopy = _u6e3u6e0u6e6u6e1._ۣ۠ۥۦ(right);

        DalvikHelper.addAll(results, rightCopy);


        return results;
    }

    public static boolean isNullOrEmpty(SparseArray<?> sparse) {
        return sparse == null || ArgumentBinder.sparseSize(sparse) == 0;
    }

    public static boolean objectsEqual(Object left, Object right) {

        // A null left equals only a null right. Otherwise the comparison goes to
        // ReflectHelpersKt.objectsEqual with left first, so right may still be null there.
        return left == null ? right == null : ReflectHelpersKt.objectsEqual(left, right);

    }

    /**
     * first 为空时返回 true，second 为空时返回 false
     */
    public static boolean equalsIgnoreNull(String first, String second) {
        // isEmptyText is tested on first before second, so when it holds for both strings the
        // result is true without second being examined. When it holds for neither, the texts are
        // compared by MirrorUtil.equalsText with second passed as the first argument.
        return EnvironmentMirror.isEmptyText(first) ? true : !EnvironmentMirror.isEmptyText(second) ? MirrorUtil.equalsText(second, first) : false;
    }


    public static <T> boolean isNullOrEmpty(T[] array) {

        return array == null || array.length == 0;
    }

    public static int lengthOfCharSeq(CharSequence c) {
        return c == null ? 0 : ReflectHelper.length(c);
    }

    /**
     * null 时返回新的空列表
     */
    public static <E> List<E> emptyListIfNull(List<E> vals) {
        List<E> list = vals;
        // vals itself is returned when non-null, so changes to the result reach the caller's list;
        // each null call gets its own new list.
        if (vals == null) {
            list = new ArrayList<>();
        }
        return list;
    }


    public static boolean isNonEmptyInts(int[] array) {
        return !(array == null || array.length <= 0);
    }


    public static <E> E[] emptyArrayIfNull(E[] array) {
        E[] src = array;
        if (array == null) {
            src = (E[]) new Object[0];
        }

        return src;
    }


    public static int sumInteger(List<Integer> values) {
        int sum = 0;
        // Like sumInts, the int sum wraps on overflow, and the elements are added in iteration
        // order.
        Iterator ite = _u6e7u6e6u6dfu6e4._۟ۢ۟ۤ۟(values);

        while (ActionLauncher.hasNext(ite)) {
            Integer integer = (Integer) LocationHelper.next(ite);
            sum += MediaSessionHelper.unboxInt(integer);
        }
        return sum;
    }

    public static <T> List<T> toList(T[] array) {
        ArrayList<T> list = new ArrayList<>();
        // Always returns a fresh list, so a null or empty array never produces null.
        if (!MirrorContent.isEmpty(array)) {

            for (int i = 0; i < array.length; i++) {
                _u6dfu6e0u6e3u6e1u6e4._ۡ۟ۦۡ(list, array[i]);
            }
        }
        return list;
    }

    public static boolean isNullOrEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static int sizeOfSparseArray(SparseArray<?> sparse) {
        return MirrorTransactionUtils.sizeOf(sparse);
    }


    /**
     * 最后一个下标；为空时返回 -1
     */
    public static int lastIndex(List<?> values) {
        int index = -1;
        if (!_u6e3u6e0u6e6u6e1._ۣۣ۟ۧۧ(values)) {
            // The index is the helper-reported size minus one, so a list of three elements gives
            // 2.
            index = ContentIndexer.size(values) - 1;
        }
        return index;
    }


    public static int maxOf(int... args) {
        // Because max starts at Integer.MIN_VALUE, a call with no arguments returns
        // Integer.MIN_VALUE. A null varargs array throws NullPointerException at args.length.
        int max = Integer.MIN_VALUE;

        for (int i = 0; i < args.length; i++) {
            max = CharSequenceOps.max(max, args[i]);
        }

        return max;
    }


    public static <T> int lengthOfArray(T[] arr) {
        return MirrorConfig.lengthOf(arr);
    }


    /**
     * 提取匹配项目
     */
    public static <E> List<E> collectMatching(BasePredicate<E> matcher, List<E> list) {
        ArrayList<E> matches = new ArrayList<>();
        // Unlike findFirstMatch, there is no guard on list before the iterator is made. Accepted
        // elements are kept in iteration order in a fresh list.
        Iterator ite = _u6e7u6e6u6dfu6e4._۟ۢ۟ۤ۟(list);
        while (ActionLauncher.hasNext(ite)) {
            Object value = LocationHelper.next(ite);

            if (_u6e7u6e2u6e5u6e3._۟ۤ۟ۡ(matcher, value)) {
                _u6dfu6e0u6e3u6e1u6e4._ۡ۟ۦۡ(matches, value);
            }
        }

        return matches;
    }

}
