/*
 * Registers the app's own generated mapper once, in the constructor, so the merged mapper can
 * resolve the app's layouts.
 */
package androidx.databinding;

/**
 * The app-level mapper that a data binding build generates and DataBindingUtil loads: it hands
 * the app's layouts to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.solrovex.pink.house.mcpe.DataBinderMapperImpl());
    }
}
