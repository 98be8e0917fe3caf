/*
 * Registers the app package's mapper so that binding lookups reach the app's own layouts.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name: the data-binding compiler makes it in the app to
 * merge the app's mapper(s).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.syvadex.arsconsumer.DataBinderMapperImpl());
  }
}
