/*
 * Static forwards to the get, removeAll and replaceValues methods of SortedSetMultimap, each
 * offered in a Collection-typed and a Set-typed form. The multimap itself does all of the work,
 * and each helper returns exactly what the multimap returns.
 */
package com.google.common.collect;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Collection;
import java.util.Set;

import javax.annotation.CheckForNull;

// Wider-typed forwards to the SortedSet-returning methods of SortedSetMultimap.
public final class SortedSetMultimapAccess {

/**
 * The Collection and Set variants in each pair make the same call and differ only in their
 * declared return type.
 */
public static Collection getValues(SortedSetMultimap multimap, @ParametricNullness Object key) {
return multimap.get(key);
}

public static Set getValueSet(SortedSetMultimap multimap, @ParametricNullness Object key) {
return multimap.get(key);
}

/**
 * Callers may ignore the result, as the annotation allows, because the removal has already
 * happened inside removeAll.
 */
@CanIgnoreReturnValue
public static Collection removeValues(SortedSetMultimap multimap, @CheckForNull Object key) {
return multimap.removeAll(key);
}

@CanIgnoreReturnValue
public static Set removeValueSet(SortedSetMultimap multimap, @CheckForNull Object key) {
return multimap.removeAll(key);
}

@CanIgnoreReturnValue
public static Collection replaceValues(SortedSetMultimap multimap, @ParametricNullness Object key, Iterable values) {
return multimap.replaceValues(key, values);
}

@CanIgnoreReturnValue
public static Set replaceValueSet(SortedSetMultimap multimap, @ParametricNullness Object key, Iterable values) {
return multimap.replaceValues(key, values);
}
}
