/*
 * Registers the app's own mapper; MergedDataBinderMapper asks each added mapper, and the
 * dependencies each one lists, for a binding.
 */
package androidx.databinding;

/**
 * The mapper the data-binding runtime loads by this name (DataBindingUtil): the app's mapper,
 * which brings in the base library's and the adapters' mappers as its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.zenmeria.erguo.DataBinderMapperImpl());
  }
}
