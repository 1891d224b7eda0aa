/*
 * Static helpers for lists, arrays, maps, sparse arrays and strings: moving and swapping elements,
 * predicate searches, copies, filters, zips, sums, clamping, and size and emptiness checks that
 * accept null. The class has no fields, so methods share no state and can be called in any order.
 * Most collection operations go through static helper classes instead of the collection methods,
 * so a method's exact result depends on those helpers. Many methods return a new ArrayList or
 * HashMap. Others write into the list or array they are given: swap, moveElement, rotate,
 * removeFirstWith, unionWith, insertSorted, prependTo and appendOrCreate.
 */
package com.fenmetra.feature.crypto;

import android.accounts._u6dfu6e2u6e6u6e2u6e0;
import android.accounts._u6e7u6e6u6dfu6e4;
import android.app.job._u6e3u6e0u6e6u6e1;
import android.arch._u317._u317u319._u6dfu6e0u6e3u6e1u6e4;
import android.arch._u317._u6e7u6e2u6e5u6e3;
import android.arch.lifecycle._u317._u317._u6dfu6e5u6e8u6e4u6e7;
import android.database._u6e3u6e4u6e0u6df;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.core._u317._u6dfu6e3u6e1u6e1u6e2;
import androidx.core.graphics.drawable._u6dfu6e0u6e3u6e5u6e0;
import androidx.versionedparcelable._u6e7u6e5u6e1u6e4;

import com.android.internal._u317._u6dfu6e0u6e3u6e0u6e0;
import com.fenmetra.drawable.CharSequenceHelper;
import com.fenmetra.core.hook2.HookHelper;
import com.fenmetra.core.hook2.ActionLauncher;
import com.fenmetra.core.activitythread.ReflectHelper;
import com.fenmetra.core.support.AppContext;
import com.fenmetra.core.support.CharSequenceOps;
import com.fenmetra.core.support.ContextProvider;
import com.fenmetra.customview.ClickView;
import com.fenmetra.feature.webdialog.dialog.ArgumentBinder;
import com.fenmetra.feature.ann.Dex2C;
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
import mirrorb.android.app.role.CompatHelper;
import mirrorb.android.content.MirrorContent;
import mirrorb.android.content.ContentIndexer;
import mirrorb.android.content.res.MirrorResourceHelper;
import mirrorb.android.ddm.ReflectionHelper;
import mirrorb.android.graphics.drawable.DrawableMirror;
import mirrorb.android.hardware.display.MirrorDisplay;
import mirrorb.android.location.LocationMirror;
import mirrorb.android.media.session.MediaSessionHelper;
import mirrorb.android.os.storage.MirrorStorageHelper;
import mirrorb.android.rms.resource.MirrorResourceManager;
import mirrorb.android.util.MirrorUtil;
import mirrorb.com.android.internal.app.ReflectHelpersKt;
import mirrorb.com.android.internal.content.ContentMirror;
import mirrorb.com.android.internal.policy.PolicyHelper;
import mirrorb.dalvik.system.DalvikMirror;

import org.lsposed.hiddenapibypass._u6e2u6e2u6e7u6e0;

/**
 * Every member is static and there are no fields, so nothing is kept between calls.
 */
@Dex2C
public class CollectionUtils {
    /**
     * Exchanges the elements at index1 and index2 in place. The element at index1 is held in tmp
     * before its slot is overwritten. Equal indices leave the list unchanged.
     */
    public static <T> void swap(List<T> list, int index1, int index2) {
        T tmp = (T) MirrorResourceHelper.get(list, index1);
        ContentMirror.set(list, index1, MirrorResourceHelper.get(list, index2));
        ContentMirror.set(list, index2, tmp);

    }

    /**
     * Walks the list by index from 0 and returns the first index whose element the predicate
     * accepts. It returns -1 when none does, which includes an empty list. The size is read once
     * before the loop, so the list must not shrink while the predicate runs.
     */
    public static <E> int indexOf(DelegateBase<E> predicate, List<E> list) {
        int index = 0;
        int size = DalvikMirror.size(list);
        while (index < size) {
            if (ReflectHelper.test(predicate, MirrorResourceHelper.get(list, index)))
                return index;
            index++;
        }
        return -1;

    }

    /**
     * Builds a new Triple holding the three arguments in the order given.
     */
    public static <A, B, C> Triple<A, B, C> triple(A a, B b, C c) {

        return new Triple<A, B, C>(a, b, c);

    }

    /**
     * Returns the second value of the first pair whose first value is the same reference as key.
     * An empty list or no match gives null. Because the test uses ==, an equal but distinct key
     * object does not match, and a stored null value looks the same as no match.
     */
    public static <K, V> V findValue(K key, List<Pair<K, V>> list) {
        if (CharSequenceOps.isEmpty(list)) {
            return null;
        }
        Iterator iterator = _u6e7u6e6u6dfu6e4._۟ۢ۟ۤ۟(list);
        while (ActionLauncher.hasNext(iterator)) {
            Pair pair = (Pair) LocationMirror.next(iterator);
            if (key == MirrorResourceManager.first(pair)) {
                return (V) MirrorHelper.second(pair);
            }
        }
        return null;

    }

    /**
     * For a non-empty list, a new LinkedList is built from it and only that copy is passed to the
     * helper call, and the copy is returned. The argument itself is never handed over. An empty
     * list is returned as the same reference.
     */
    public static <E> LinkedList<E> copyAndSort(LinkedList<E> list) {
        if (!CharSequenceOps.isEmpty(list)) {
            LinkedList copy = new LinkedList(list);
            _u6e3u6e0u6e6u6e1.ۥۡۨۦ(copy);
            list = copy;
        }
        return list;
    }

    /**
     * Keeps the elements from index max(0, count) to the end in a new list. For example, with size
     * 5, count = 2 gives indices 2 to 4 and count = -3 gives all 5. When count is greater than the
     * size, or the list is null, the result is empty.
     */
    public static <E> List<E> skip(int count, List<E> list) {
        List result = new ArrayList();
        // A count equal to the size passes this check and asks for the range from size to size,
        // which adds nothing.
        if (list != null && count <= DalvikMirror.size(list)) {
            DalvikMirror.addAll(result, AppContext.subList(list, CharSequenceOps.max(0, count), DalvikMirror.size(list)));
        }
        return result;
    }

    /**
     * Starts from a copy of list1 and feeds each element of list2, in order, to
     * ReflectHelpersKt.merge together with the running result. Each value merge returns is the
     * input for the next element and, after the last one, the result. An empty list2 returns the
     * copy of list1 as it is.
     */
    public static <T> List<T> combineAll(Combiner<T> combiner, List<T> list1, List<T> list2) {
        List copy = ApiBridge.copy(list1);
        Iterator iterator = _u6e7u6e6u6dfu6e4._۟ۢ۟ۤ۟(list2);
        while (ActionLauncher.hasNext(iterator)) {
            copy = ReflectHelpersKt.merge(combiner, copy, LocationMirror.next(iterator));
        }
        return copy;
    }

    public static <E> List<E> distinct(List<E> list) {
        // The result is whatever the helper returns when given a fresh ListCombiner and the list.
        return _u6e7u6e6u6dfu6e4._ۨۦۨۢ(new ListCombiner(), list);
    }

    public static <E> List<E> removeElement(List<E> list, E e) {
        // Uses the same ReflectHelpersKt.merge call that combineAll makes for each element, here
        // with a new EqualityMatcher and the single value e.
        return ReflectHelpersKt.merge(new EqualityMatcher(), list, e);
    }

    /**
     * Moves the element at fromIndex to toIndex and shifts the elements between them one step back
     * toward fromIndex. For example, [a,b,c,d] with 0 to 2 gives [b,c,a,d], and with 3 to 1 gives
     * [a,d,b,c]. Both indices must be in range, and equal indices leave the array as it was.
     */
    public static <T> void moveElement(T[] array, int fromIndex, int toIndex) {
        T tmp = array[fromIndex];
        int step;
        int index;
        if(fromIndex < toIndex){
            step = 1;
            index = fromIndex;
            // The walk runs from fromIndex toward toIndex, so each read of index+step happens
            // before that slot is overwritten.
            while (index != toIndex) {
                array[index] = array[index+step];
                index += step;
            }
        }else{
            // Walking down, each slot takes the value just below it. For [a,b,c,d] from 3 to 1,
            // slot 3 takes c, then slot 2 takes b, and tmp (d) goes to slot 1, giving [a,d,b,c].
            step = -1;
            index = fromIndex;
            while (index != toIndex) {
                array[index] = array[index+step];
                index += step;
            }
        }
        // tmp was read before any shift overwrote fromIndex, so the moved element lands intact in
        // the slot freed at toIndex.
        array[toIndex] = tmp;
    }

    public static boolean hasAnyEntry(SparseIntArray sparseIntArray) {
        // A null array counts as having no entries.
        return sparseIntArray != null && ContextMirror.size(sparseIntArray) > 0;
    }

    public static boolean hasElements(Collection<?> collection) {
        // A null collection gives false without calling the emptiness helper.
        return collection != null && !_u6dfu6e0u6e3u6e1u6e4._ۧ۟ۡ(collection);
    }

    public static <E> boolean containsAll(List<E> list1, List<E> list2) {
        // An empty list1 gives true whatever list2 holds. Otherwise list2 must be non-empty, and
        // the answer comes from MirrorStorageHelper.sameElements comparing list1 with what
        // PolicyHelper.head returns for list1's size and list2.
        return CharSequenceOps.isEmpty(list1) || (!CharSequenceOps.isEmpty(list2) && MirrorStorageHelper.sameElements(list1, PolicyHelper.head(DalvikMirror.size(list1), list2)));
    }

    public static boolean hasEntries(Map<?, ?> map) {
        return map != null && !MirrorHelper.isEmpty(map);
    }

    public static boolean isNotEmpty(long[] array) {
        // Both null and a zero-length array give false.
        return array != null && array.length > 0;
    }


    /**
     * The result is created as an Object[], so its runtime type is Object[] whatever T is.
     * Elements of array1 come first, then those of array2.
     */
    public static <T> T[] concat(T[] array1, T[] array2) {
        T[] result = (T[]) new Object[CompatHelper.length(array1) + CompatHelper.length(array2)];
        int index = 0;
        // Both arrays must be non-null, because their length fields are read in these loops. index
        // keeps counting across both loops, so the first element of array2 goes right after the
        // last one of array1.
        for(int i = 0, length = array1.length; i < length; i++, index++) {
            result[index] = array1[i];
        }
        for(int i = 0, length = array2.length; i < length; i++, index++) {
            result[index] = array2[i];
        }
        return result;
    }

    /**
     * Null input gives null, not an empty list. Otherwise each Integer passes through
     * ReflectionHelper.toLong and a boxing helper and is added in input order.
     */
    public static List<Long> toLongList(List<Integer> list) {
        if (list == null) {
            return null;
        }
        List<Long> result = new ArrayList<Long>();
        Iterator iterator = _u6e7u6e6u6dfu6e4._۟ۢ۟ۤ۟(list);
        while (ActionLauncher.hasNext(iterator)) {
            _u6dfu6e0u6e3u6e1u6e4._ۡ۟ۦۡ(result, _u6dfu6e3u6e1u6e1u6e2._۟ۦۢ۠۠(ReflectionHelper.toLong((Integer) LocationMirror.next(iterator))));
        }

        return result;
    }

    public static boolean isNullOrEmpty(CharSequence charSequence) {
        return charSequence == null || CharSequenceHelper.length(charSequence) == 0;
    }

    /**
     * Works like toLongList in the other direction. Null stays null, and each Long is converted by
     * a helper, boxed with ReflectHelper.boxInt and added in input order.
     */
    public static List<Integer> toIntList(List<Long> list) {
        if (list == null) {
            return null;
        }
        List<Integer> result = new ArrayList<Integer>();
        Iterator iterator = _u6e7u6e6u6dfu6e4._۟ۢ۟ۤ۟(list);
        while (ActionLauncher.hasNext(iterator)) {
            _u6dfu6e0u6e3u6e1u6e4._ۡ۟ۦۡ(result, ReflectHelper.boxInt(_u6dfu6e3u6e1u6e1u6e2._ۣ۟ۡۡۧ((Long) LocationMirror.next(iterator))));
        }
        return result;
    }

    /**
     * Pairs are built by position from 0 to size - 1, with the key from keyAt and the value from
     * valueAt. For SparseArray this is ascending key order. An array judged empty by
     * ContentMirror.isEmpty gives an empty list.
     */
    public static <E> List<Pair<Integer, E>> toPairList(SparseArray<E> sparseArray) {
        List<Pair<Integer, E>> result = new ArrayList<Pair<Integer, E>>();
        if (!ContentMirror.isEmpty(sparseArray)) {
            // The size is read again on every pass, so it is checked each time the loop condition
            // runs.
            for (int i = 0; i < ArgumentBinder.size(sparseArray); i++) {
                _u6dfu6e0u6e3u6e1u6e4._ۡ۟ۦۡ(result, ArgumentBinder.pair(ReflectHelper.boxInt(ActionLauncher.keyAt(sparseArray, i)), MirrorHelper.valueAt(sparseArray, i)));
            }
        }

        return result;
    }

    /**
     * Keeps the elements the predicate accepts, in their original order, in a new list. The input
     * list itself is not changed.
     */
    public static <E> List<E> filter(DelegateBase<E> predicate, List<E> list) {
        List<E> result = new ArrayList<E>();
        Iterator iterator = _u6e7u6e6u6dfu6e4._۟ۢ۟ۤ۟(list);
        while (ActionLauncher.hasNext(iterator)) {
            E item = (E) LocationMirror.next(iterator);
            if (ReflectHelper.test(predicate, item)) {
                _u6dfu6e0u6e3u6e1u6e4._ۡ۟ۦۡ(result, item);
            }
        }
        return result;
    }

    public static <E> List<E> copyOf(Collection<? extends E> collection) {

        // An input judged empty gives a new empty list and is never passed to the copy
        // constructor. Any other input is copied element by element into a new ArrayList.
        return CharSequenceOps.isEmpty(collection) ? new ArrayList<E>() : new ArrayList<E>(collection);
    }

    public static List<Integer> toIntegerList(int[] array) {
        List<Integer> result = new ArrayList<Integer>();
        // An array judged empty by the helper gives an empty list. Otherwise each int is boxed and
        // added in index order.
        if (!_u6dfu6e5u6e8u6e4u6e7._ۨۢۨۢ(array)) {
            for (int i = 0; i < array.length; i++) {
                _u6dfu6e0u6e3u6e1u6e4._ۡ۟ۦۡ(result, ReflectHelper.boxInt(array[i]));
            }
        }

        return result;
    }

    public static int[] toIntArray(List<Integer> list) {
        // The array is sized once from the list, then each Integer is unboxed by index into the
        // matching slot.
        int[] array = new int[DalvikMirror.size(list)];
        for (int i = 0; i < array.length; i++) {
            array[i] = MediaSessionHelper.intValue((Integer) MirrorResourceHelper.get(list, i));
        }
        return array;
    }

    /**
     * Takes the larger of value and lower, then the smaller of that and upper. For example, (15, 0,
     * 10) gives 10 and (-5, 0, 10) gives 0. When lower exceeds upper, the result is upper.
     */
    public static int clamp(int value, int lower, int upper) {
        int res = CharSequenceOps.max(lower, value);
        return MediaSessionHelper.min(res, upper);
    }

    public static int unboxOrZero(Integer entry) {
        // Maps null to 0, so to a caller a missing value and a stored 0 look the same.
        return entry == null ? 0 : MediaSessionHelper.intValue(entry);
    }

    public static int sumOf(Integer[] values) {
        int sum = 0;
        for (int i = 0; i < values.length; i++) {
            // The int sum wraps silently on overflow. For example, Integer.MAX_VALUE plus 1 gives
            // Integer.MIN_VALUE.
            sum += MediaSessionHelper.intValue(values[i]);
        }
        return sum;
    }

    public static long sumLongs(List<Long> list, Long ignored) {
        Iterator iterator = _u6e7u6e6u6dfu6e4._۟ۢ۟ۤ۟(list);
        // The sum starts at 0 in a long, so an empty list gives 0.
        long sum = 0;
        while (ActionLauncher.hasNext(iterator)) {
            sum += ArgumentBinder.longValue((Long) LocationMirror.next(iterator));
        }
        return sum;
    }

    public static long sumLongArray(Long[] longs) {
        long sum = 0;
        for (int i = 0; i < longs.length; i++) {
            // Each Long is unboxed through a helper. The array must be non-null, because its
            // length is read directly.
            sum += ArgumentBinder.longValue(longs[i]);
        }
        return sum;
    }

    public static <E> DelegateBase<E> wrap(DelegateBase<E> delegateBase) {
        // Returns a new DelegateWrapper around the delegate, not the delegate itself, so each call
        // gives a distinct object.
        return new DelegateWrapper(delegateBase);
    }

    public static <E> E valueAtOrNull(int index, SparseArray<E> sparseArray) {
        if (ContentMirror.isEmpty(sparseArray)) {
            return null;
        }
        // A sparse array judged empty gives null. Otherwise the value comes from ClickView.get
        // with index, and that call decides whether index is a key or a position.
        return (E) ClickView.get(sparseArray, index);
    }

    /**
     * This is a left fold. The accumulator is applied to the running value and each element in
     * iteration order, and its result becomes the next running value. For example, with addition,
     * acc 0 and [1,2,3], the steps give 1, then 3, then 6. An empty collection returns acc
     * unchanged.
     */
    public static <S, E> S foldAll(Accumulator<S, S, E> accumulator, S acc, Collection<E> collection) {
        if (!CharSequenceOps.isEmpty(collection)) {
            Iterator iterator = ApiBridge.iterator(collection);
            while (ActionLauncher.hasNext(iterator)) {
                acc = (S) CompatHelper.apply(accumulator, acc, LocationMirror.next(iterator));
            }
        }
        return acc;
    }

    /**
     * Returns the first element the predicate accepts, or null. A null element that passes looks
     * the same as no match.
     */
    public static <E> E findFirst(DelegateBase<E> predicate, List<E> list) {
        if (!CharSequenceOps.isEmpty(list)) {
            Iterator iterator = _u6e7u6e6u6dfu6e4._۟ۢ۟ۤ۟(list);
            while (ActionLauncher.hasNext(iterator)) {
                E item = (E) LocationMirror.next(iterator);
                if (ReflectHelper.test(predicate, item)) {
                    return item;
                }
            }
        }
        return null;
    }

    public static <E> E firstMatch(final E e, List<E> list) {
        // Wraps e in a new ValueHolder and passes it with the list to the same helper that
        // distinctBy uses, then returns that helper's result cast to E.
        return (E) _u6e3u6e0u6e6u6e1._ۣۡۧۨ(new ValueHolder(e), list);
    }

    public static <E> E firstElement(LinkedList<E> linkedList) {
        // An empty list gives null. Otherwise the result is what the helper returns for the list.
        return CharSequenceOps.isEmpty(linkedList) ? null : (E) _u6dfu6e0u6e3u6e0u6e0._ۣۢۢۦ(linkedList);

    }

    /**
     * An empty list is replaced by a new LinkedList before e is added at the front, so callers
     * must use the returned list. A non-empty list is changed in place and returned as the same
     * reference.
     */
    public static <E> LinkedList<E> prependTo(E e, LinkedList<E> linkedList) {
        if (CharSequenceOps.isEmpty(linkedList)) {
            linkedList = new LinkedList<E>();
        }
        DalvikMirror.addFirst(linkedList, e);

        return linkedList;
    }

    /**
     * Adds the same value reference count times, without copying it. A count of zero or less gives
     * an empty list.
     */
    public static <E> List<E> repeat(int count, E value) {
        List<E> result = new ArrayList<E>();
        while (count > 0) {
            _u6dfu6e0u6e3u6e1u6e4._ۡ۟ۦۡ(result, value);
            count -= 1;
        }

        return result;
    }

    /**
     * Copies the first min(count, size) elements into a new list. For example, count 10 on a
     * 3-element list gives all 3. A count of zero or less gives an empty list.
     */
    public static <E> List<E> takeHead(int count, List<E> list) {
        List<E> result = new ArrayList<E>();
        if (!CharSequenceOps.isEmpty(list) && count > 0) {
            DalvikMirror.addAll(result, AppContext.subList(list, 0, MediaSessionHelper.min(count, DalvikMirror.size(list))));
        }
        return result;
    }

    /**
     * Calls callable up to count times. The first exception stops the loop, and the results
     * gathered so far are returned without rethrowing.
     */
    public static <E> List<E> collectCalls(int count, Callable<E> callable) {
        List<E> result = new ArrayList<E>();
        while (count > 0) {
            try {
                _u6dfu6e0u6e3u6e1u6e4._ۡ۟ۦۡ(result, LoginFeature.call(callable));
            } catch (Exception e) {
                return result;
            }

            // count drops only after a call succeeds. A failing call ends the method at the catch
            // and is never retried.
            count -= 1;
        }

        return result;
    }

    /**
     * Each element is checked against the result built so far. That means it is compared only with
     * elements kept earlier, and the kept elements stay in input order. The work grows with the
     * square of the list size.
     */
    public static <E> List<E> distinctBy(Combiner<E> combiner, List<E> list) {

        List<E> result = new ArrayList<E>();
        if (!CharSequenceOps.isEmpty(list)) {
            Iterator iterator = _u6e7u6e6u6dfu6e4._۟ۢ۟ۤ۟(list);
            while (ActionLauncher.hasNext(iterator)) {
                E item = (E) LocationMirror.next(iterator);
                // only items without a matching entry in the result are added
                if (_u6e3u6e0u6e6u6e1._ۣۡۧۨ(new PairCombiner(combiner, item), result) == null) {
                    _u6dfu6e0u6e3u6e1u6e4._ۡ۟ۦۡ(result, item);
                }
            }
        }

        return result;
    }

    /**
     * Changes the given list in place and returns it. The loop stops at the first index where the
     * combiner call on that element and e is true, and removes only that index. Breaking straight
     * after the removal keeps the size read before the loop from being used on the now shorter
     * list.
     */
    public static <E> List<E> removeFirstWith(Combiner<E> combiner, List<E> list, E e) {
        int size = DalvikMirror.size(list);
        int i = 0;
        while (i < size) {
            if (_u6e7u6e5u6e1u6e4._۟ۤۡۦۨ(combiner, MirrorResourceHelper.get(list, i), e)) {
                _u6e7u6e6u6dfu6e4._۟۟ۡۨ۟(list, i);
                break;
            }
            i += 1;
        }
        return list;
    }

    /**
     * candidates is a helper-made list built from others. When list is empty, candidates is
     * returned and list is not touched. Otherwise each candidate is appended to list in place
     * unless the combiner call is true for an element already in it. Each candidate starts a fresh
     * iterator over list, so it is also tested against candidates appended before it.
     */
    public static <T> List<T> unionWith(Combiner<T> combiner, List<T> list, List<T> others) {
        List candidates = _u6dfu6e0u6e3u6e5u6e0.ۥ۠ۦۦ(others);
        if (CharSequenceOps.isEmpty(list)) {
            return candidates;
        }
        Iterator iterator = _u6e7u6e6u6dfu6e4._۟ۢ۟ۤ۟(candidates);
        while (ActionLauncher.hasNext(iterator)) {
            boolean matched;
            T candidate = (T) LocationMirror.next(iterator);
            Iterator listIterator = _u6e7u6e6u6dfu6e4._۟ۢ۟ۤ۟(list);
            // matched records whether any element of list passed the combiner test. The loop ends
            // at the first hit or when the list runs out.
            while (true) {
                if (ActionLauncher.hasNext(listIterator)) {
                    if (_u6e7u6e5u6e1u6e4._۟ۤۡۦۨ(combiner, LocationMirror.next(listIterator), candidate)) {
                        matched = true;
                        break;
                    }
                } else {
                    matched = false;
                    break;
                }
            }
            if (!matched) {
                _u6dfu6e0u6e3u6e1u6e4._ۡ۟ۦۡ(list, candidate);
            }
        }
        return list;

    }

    /**
     * Applies the transformer to each element of a helper-made copy of list and collects the
     * results, in the same order, in a new list.
     */
    public static <A, B> List<B> transformAll(Transformer<B, A> transformer, List<A> list) {
        List<B> result = new ArrayList<B>();
        Iterator iterator = _u6e7u6e6u6dfu6e4._۟ۢ۟ۤ۟(_u6dfu6e0u6e3u6e5u6e0.ۥ۠ۦۦ(list));
        while (ActionLauncher.hasNext(iterator)) {
            _u6dfu6e0u6e3u6e1u6e4._ۡ۟ۦۡ(result, _u6dfu6e2u6e6u6e2u6e0._۟ۧۡۦۤ(transformer, LocationMirror.next(iterator)));
        }
        return result;
    }

    /**
     * The list must already be sorted by comparator, or the search result does not give a sorted
     * position. The list is changed in place and returned. On a hit, e is inserted at the index
     * that was found.
     */
    public static <E> List<E> insertSorted(Comparator<E> comparator, E e, List<E> list) {

        int indexOfSorted = CharSequenceOps.binarySearch(list, e, comparator);
        // a negative search result encodes the insertion point
        if (indexOfSorted < 0) {
            // For example, searching 5 in [1,3,7] gives -3, which becomes 2, so e goes to index 2
            // and the list reads [1,3,5,7].
            indexOfSorted = -indexOfSorted - 1;
        }
        CompatHelper.addAt(list, indexOfSorted, e);

        return list;
    }

    /**
     * Only a helper-made copy is passed to the sort call, so the argument's order never changes.
     * Any exception the sort throws, including one from the comparator, is caught here.
     */
    public static <E> List<E> sortedCopy(Comparator<E> comparator, List<E> list) {

        List copyList = _u6dfu6e0u6e3u6e5u6e0.ۥ۠ۦۦ(list);
        try {
            LocationMirror.sort(copyList, comparator);
        } catch (Exception e) {
            // the unsorted copy is returned when sorting fails
        }

        return copyList;
    }

    /**
     * Null becomes a new ArrayList, so callers must keep the returned reference. Otherwise e is
     * added to the given list in place.
     */
    public static <E> List<E> appendOrCreate(List<E> list, E e) {
        if (list == null) {
            list = new ArrayList<E>();
        }
        _u6dfu6e0u6e3u6e1u6e4._ۡ۟ۦۡ(list, e);


        return list;
    }

    /**
     * Stops at the end of the shorter list and drops the rest of the longer one. For example,
     * [a,b,c] with [1,2] gives (a,1) and (b,2). If either list is empty, the result is empty.
     */
    public static <A, B> List<Pair<A, B>> zip(List<A> list1, List<B> list2) {
        List<Pair<A, B>> result = new ArrayList<Pair<A, B>>();
        if (!CharSequenceOps.isEmpty(list1) && !CharSequenceOps.isEmpty(list2)) {
            Iterator iterator = _u6e7u6e6u6dfu6e4._۟ۢ۟ۤ۟(list1);
            Iterator iterator1 = _u6e7u6e6u6dfu6e4._۟ۢ۟ۤ۟(list2);

            while (ActionLauncher.hasNext(iterator) && ActionLauncher.hasNext(iterator1)) {
                _u6dfu6e0u6e3u6e1u6e4._ۡ۟ۦۡ(result, ArgumentBinder.pair(LocationMirror.next(iterator), LocationMirror.next(iterator1)));
            }
        }


        return result;
    }

    /**
     * count is decremented for every entry, so only the first count entries in the map's iteration
     * order are copied. The loop still visits the remaining entries.
     */
    public static <K, V> Map<K, V> copyMapFirst(int count, Map<K, V> map) {

        // The result is a HashMap, so its iteration order need not match the source, even though
        // the copied entries were chosen in the source's order.
        Map<K, V> result = new HashMap<K, V>();
        Iterator iterator = _u6dfu6e2u6e6u6e2u6e0._ۤۥۥۦ(_u6e3u6e0u6e6u6e1._ۣۢۥۢ(map));
        while (ActionLauncher.hasNext(iterator)) {
            Map.Entry entry = (Map.Entry) LocationMirror.next(iterator);
            if (count > 0) {
                EnvironmentMirror.put(result, _u6e3u6e4u6e0u6df.ۦۤۡۦ(entry), _u6e2u6e2u6e7u6e0._ۣۡ۟ۥ(entry));
            }
            count -= 1;
        }

        return result;
    }

    /**
     * List form of moveElement: it moves the element at fromIndex to toIndex and shifts those
     * between by one. For example, [a,b,c,d] with 0 to 2 gives [b,c,a,d].
     */
    public static <T> void rotate(List<T> list, int fromIndex, int toIndex) {
        T tmp = (T) MirrorResourceHelper.get(list, fromIndex);
        int step;
        int index;
        if(fromIndex < toIndex){
            step = 1;
            index = fromIndex;
            while (index != toIndex) {
                ContentMirror.set(list, index, MirrorResourceHelper.get(list, index+step));
                index += step;
            }
        }else{
            step = -1;
            index = fromIndex;
            while (index != toIndex) {
                ContentMirror.set(list, index, MirrorResourceHelper.get(list, index+step));
                index += step;
            }
        }
        ContentMirror.set(list, toIndex, tmp);
    }

    /**
     * Uses the same three-step exchange as swap, for arrays. Equal indices leave the array
     * unchanged.
     */
    public static <T> void swapElements(T[] array, int index1, int index2) {
        T tmp = array[index1];
        array[index1] = array[index2];
        array[index2] = tmp;
    }

    /**
     * Copies src.length elements into dest from index 0, so dest must be at least that long. The
     * cast is unchecked, so an element dest's runtime type rejects shows up only as an
     * ArrayStoreException on assignment.
     */
    public static <T> void fillArray(T[] dest, Object[] src) {
        for (int i = 0; i < src.length; i++) {
            dest[i] = (T)src[i];
        }
    }

    public static boolean isNullOrEmpty(SparseIntArray sparseIntArray) {
        return sparseIntArray == null || ContextMirror.size(sparseIntArray) == 0;
    }

    public static <T> boolean containsItem(T item, Collection<T> collection) {
        // An empty collection gives false without calling contains.
        return !CharSequenceOps.isEmpty(collection) && EnvironmentMirror.contains(collection, item);
    }

    public static <T> boolean containsElement(T item, T[] array) {
        // An array judged empty gives false. Otherwise a helper turns the array into a list, which
        // MirrorUtil.contains then searches for item.
        return !ReflectionHelper.isEmpty(array) && MirrorUtil.contains(_u6e7u6e5u6e1u6e4._ۣ۟ۥۣۨ(array), item);
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || _u6dfu6e0u6e3u6e1u6e4._ۧ۟ۡ(collection);
    }

    public static boolean isNullOrEmpty(Map<?, ?> map) {
        return map == null || MirrorHelper.isEmpty(map);
    }

    public static boolean isNullOrEmpty(long[] longs) {
        return longs == null || longs.length == 0;
    }

    /**
     * Elements of array1 come first, then those of array2. For example, [1,2] and [3] give [1,2,3].
     */
    public static int[] concatInts(int[] array1, int[] array2) {
        // Both arrays must be non-null, since the copy loops read their length fields directly.
        int[] result = new int[CharSequenceOps.length(array1) + CharSequenceOps.length(array2)];
        int index = 0;
        for (int i = 0; i < array1.length; i++, index++) {
            result[index] = array1[i];
        }
        for (int i = 0; i < array2.length; i++, index++) {
            result[index] = array2[i];
        }

        return result;
    }

    public static int sizeOfSparse(SparseArray<?> sparseArray) {
        return sparseArray == null ? 0 : ArgumentBinder.size(sparseArray);
    }

    public static <T> int sizeOfArray(T[] array) {
        return array == null ? 0 : array.length;
    }

    public static <E> E firstOrNull(Collection<E> collection) {
        // An empty collection gives null. Otherwise the result is the first value from a fresh
        // iterator, which for an unordered collection such as HashSet is not tied to insertion
        // order.
        return CharSequenceOps.isEmpty(collection) ? null : (E) LocationMirror.next(ApiBridge.iterator(collection));

    }

    public static <E> E lastOfList(List<E> list) {
        // An empty list gives null. Otherwise the element is read at the index a helper computes
        // from the list.
        return CharSequenceOps.isEmpty(list) ? null : (E) MirrorResourceHelper.get(list, _u6dfu6e0u6e3u6e0u6e0._۟ۦ۠ۡۢ(list));

    }

    /**
     * Works like toPairList for int values: each key and value is boxed and paired by position,
     * from 0 to size - 1.
     */
    public static List<Pair<Integer, Integer>> pairsOf(SparseIntArray sparseIntArray) {
        List<Pair<Integer, Integer>> result = new ArrayList<Pair<Integer, Integer>>();
        if (!_u6e7u6e6u6dfu6e4._۟ۦۨۨ۠(sparseIntArray)) {
            for (int i = 0; i < ContextMirror.size(sparseIntArray); i++) {
                _u6dfu6e0u6e3u6e1u6e4._ۡ۟ۦۡ(result, ArgumentBinder.pair(ReflectHelper.boxInt(_u6e7u6e2u6e5u6e3._۟ۥۡۢۦ(sparseIntArray, i)), ReflectHelper.boxInt(PolicyHelper.valueAt(sparseIntArray, i))));
            }
        }
        return result;
    }

    /**
     * index stops at the first element the predicate rejects, or at size when all pass. That count
     * and the list are passed to MirrorDisplay.slice for the result. For example, the predicate x
     * < 3 on [1,2,5,1] stops at index 2.
     */
    public static <E> List<E> takeWhile(DelegateBase<E> predicate, List<E> list) {
        int size = DalvikMirror.size(list);
        int index = 0;
        while (index < size) {
            if (!ReflectHelper.test(predicate, MirrorResourceHelper.get(list, index))) {
                break;
            }
            index++;
        }
        return MirrorDisplay.slice(index, list);

    }

    public static <E> List<E> concatLists(List<E> list1, List<E> list2) {
        // The result is whatever DrawableMirror.combine returns for a new ListConcatenator and the
        // two lists.
        return DrawableMirror.combine(new ListConcatenator(), list1, list2);
    }

    public static boolean hasText(CharSequence charSequence) {
        // Gives false for null, for zero length and for text that the pattern compiled from
        // MirrorConfig.regex() matches. All other text gives true.
        return (charSequence == null || CharSequenceHelper.length(charSequence) <= 0 || ActionLauncher.matches(HookHelper.compile(MirrorConfig.regex()), charSequence)) ? false : true;
    }

    public static int[] nonNullInts(int[] array) {
        // Null becomes a new zero-length array. Any other array is returned as the same reference.
        if (array == null) {
            array = new int[0];
        }
        return array;
    }

    public static int lengthOf(int[] array) {
        return _u6e7u6e2u6e5u6e3._۟۠ۨۢۧ(array);
    }

    public static String nonNullString(String text) {
        // Null is replaced by the string from LoginFeature.emptyString(). Non-null text is
        // returned as the same reference. The body is the same as emptyIfNull.
        if (text == null) {
            text = LoginFeature.emptyString();
        }
        return text;
    }

    public static int toInt(boolean value) {
        // true maps to 1 and false to 0.
        return value ? 1 : 0;
    }

    public static int lengthOrZero(int[] array) {
        return array == null ? 0 : array.length;
    }

    public static String emptyIfNull(String text) {
        if (text == null) {
            text = LoginFeature.emptyString();
        }
        return text;
    }

    public static int countOf(SparseIntArray sparseIntArray) {
        return ActionLauncher.sparseSize(sparseIntArray);
    }

    public static int collectionSize(Collection<?> collection) {
        return CharSequenceOps.size(collection);
    }

    public static int mapSize(Map<?, ?> map) {
        return ContextMirror.mapSize(map);
    }

    public static <E> E secondOrNull(List<E> list) {
        E e = null;
        // Index 1 is read only when the size is at least 2. Shorter or empty lists give null.
        if (CharSequenceOps.size(list) >= 2) {
            return (E) MirrorResourceHelper.get(list, 1);
        }
        return e;
    }

    public static String substringFrom(int index, String text) {
        // Null text, or text shorter than index, gives LoginFeature.emptyString(). An index equal
        // to the length passes the check. A negative index also passes and is raised to 0 by max
        // before the substring call.
        if (text != null && ClickView.length(text) >= index) {
            return ArgumentBinder.substring(text, CharSequenceOps.max(0, index));
        }
        return LoginFeature.emptyString();
    }

    /**
     * i counts the leading elements the predicate accepts and stops at the first one it rejects.
     * The count and the list then go to PolicyHelper.head, the same helper containsAll calls.
     */
    public static <E> List<E> dropFirst(DelegateBase<E> predicate, List<E> list) {
        int size = DalvikMirror.size(list);
        int i = 0;
        while (i < size) {
            if (!ReflectHelper.test(predicate, MirrorResourceHelper.get(list, i))) {
                break;
            }
            i++;
        }
        return PolicyHelper.head(i, list);

    }

    public static <T> List<T> concatDistinct(List<T> list1, List<T> list2) {
        // The result is whatever HookHelper.combine returns for a new ListMerger and the two
        // lists.
        return HookHelper.combine(new ListMerger(), list1, list2);
    }

    public static List<Long> boxLongs(long[] array) {
        List<Long> result = new ArrayList<Long>();
        // An array judged empty gives an empty list. Otherwise each long is boxed and added in
        // index order.
        if (!MirrorContent.isEmpty(array)) {
            for (int i = 0; i < array.length; i++) {
                _u6dfu6e0u6e3u6e1u6e4._ۡ۟ۦۡ(result, _u6dfu6e3u6e1u6e1u6e2._۟ۦۢ۠۠(array[i]));
            }
        }

        return result;
    }

    public static boolean hasNoValues(SparseArray<?> sparseArray) {
        return sparseArray == null || ArgumentBinder.size(sparseArray) == 0;
    }

    public static <T> boolean nonEmptyArray(T[] array) {
        return array != null && array.length > 0;
    }

    public static int lengthOfText(CharSequence text) {
        return ContextProvider.length(text);
    }

    public static <T> List<T> singletonList(T obj) {
        return _u6dfu6e0u6e3u6e1u6e4._۟ۥۡۢۤ(obj);
    }

    public static int sizeOfSparseInt(SparseIntArray sparseIntArray) {
        return sparseIntArray == null ? 0 : ContextMirror.size(sparseIntArray);
    }

    public static int sizeOfCollection(Collection<?> collection) {
        return collection == null ? 0 : ActionLauncher.collectionSize(collection);
    }

    public static int sizeOfMap(Map<?, ?> map) {
        return map == null ? 0 : BackupTextWriter.mapSize(map);
    }

    public static int lengthOfLongs(long[] array) {
        return array == null ? 0 : array.length;
    }

    public static <E> Pair<List<E>, List<E>> partition(DelegateBase<E> predicate, List<E> list) {
        // Makes two separate passes over the list, one for each result list, so the predicate runs
        // twice per element. It must give the same answer both times for the two lists to split
        // the input. The accepted list comes first in the pair.
        List selected = _u6e7u6e6u6dfu6e4._۟۠ۦۨ(predicate, list);
        List rest = HookHelper.filterOut(predicate, list);
        return ArgumentBinder.pair(selected, rest);
    }

    public static <E> E first(List<E> list) {
        return CharSequenceOps.isEmpty(list) ? null : (E) MirrorResourceHelper.get(list, 0);
    }

    public static String substringBefore(int index, String str) {
        // Before the substring call, the end index is bounded by ContextMirror.clamp between 0 and
        // the length of str.
        return ReflectHelper.substring(str, 0, ContextMirror.clamp(index, 0, ClickView.length(str)));
    }

    public static <T> List<T> copyAndAppend(List<T> list1, List<T> list2) {
        // Builds a copy of list1 and adds a copy of list2 to it, so neither argument is changed.
        List copyList = _u6dfu6e0u6e3u6e5u6e0.ۥ۠ۦۦ(list1);
        DalvikMirror.addAll(copyList, _u6dfu6e0u6e3u6e5u6e0.ۥ۠ۦۦ(list2));
        return copyList;
    }

    public static boolean hasNoEntries(SparseArray<?> sparseArray) {
        return sparseArray == null || ArgumentBinder.size(sparseArray) == 0;
    }

    public static boolean equalsNullSafe(Object obj, Object other) {
        // Two nulls count as equal, and a null obj with a non-null other gives false. Any other
        // pair goes to ReflectHelpersKt.areEqual.
        return obj == null ? other == null : ReflectHelpersKt.areEqual(obj, other);
    }

    public static boolean endsWith(String str, String str2) {
        // str is the suffix and str2 the text being tested. A str judged empty gives true whatever
        // str2 holds. Otherwise str2 must be non-empty and end with str.
        return _u6dfu6e0u6e3u6e1u6e4._ۡۤ۟(str) || (!_u6dfu6e0u6e3u6e1u6e4._ۡۤ۟(str2) && MirrorUtil.endsWith(str2, str));
    }

    public static <T> boolean isNullOrEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static int lengthOfCs(CharSequence text) {
        return text == null ? 0 : CharSequenceHelper.length(text);
    }

    public static <E> List<E> listOrNew(List<E> list) {
        return list == null ? new ArrayList<E>() : list;
    }

    public static boolean isNotEmptyInts(int[] array) {
        return array != null && array.length > 0;
    }

    public static <E> E[] orEmptyArray(E[] array) {
        if (array == null) {
            // Null becomes a new Object[0], so, as in concat, the runtime type is Object[]
            // whatever E is.
            array = (E[])new Object[0];
        }
        return array;
    }

    /**
     * Each Integer is unboxed and added to an int total, which wraps silently on overflow just
     * like the array version of sumOf.
     */
    public static int sumOf(List<Integer> list) {
        int total = 0;
        Iterator iterator = _u6e7u6e6u6dfu6e4._۟ۢ۟ۤ۟(list);
        while (ActionLauncher.hasNext(iterator)) {
            total += MediaSessionHelper.intValue((Integer) LocationMirror.next(iterator));
        }
        return total;
    }

    public static <T> List<T> toList(T[] array) {
        List<T> result = new ArrayList<T>();
        if (!ReflectionHelper.isEmpty(array)) {
            for (int i = 0; i < array.length; i++) {
                _u6dfu6e0u6e3u6e1u6e4._ۡ۟ۦۡ(result, array[i]);
            }
        }

        return result;
    }

    public static boolean hasNoElements(int[] array) {
        return array == null || array.length == 0;
    }

    public static int countOfSparse(SparseArray<?> sparseArray) {
        return BackupTextWriter.sparseSize(sparseArray);
    }

    public static int lastIndex(List<?> list) {
        // An empty list gives -1, so lastIndex plus 1 equals the size in both cases.
        return CharSequenceOps.isEmpty(list) ? -1 : ContentIndexer.size(list) - 1;
    }

    public static int maxOfInts(int... values) {
        // max starts at Integer.MIN_VALUE, so a call with no arguments returns Integer.MIN_VALUE
        // rather than failing.
        int max = Integer.MIN_VALUE;
        for (int i = 0; i < values.length; i++) {
            max = CharSequenceOps.max(max, values[i]);
        }
        return max;
    }

    public static <T> int sizeOfGeneric(T[] array) {
        return ArrayHelper.length(array);
    }
}
