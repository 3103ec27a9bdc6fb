package androidx.databinding;

/**
 * The root mapper that DataBindingUtil creates: the class the data binding compiler writes for an
 * app. It hands on to the app's mapper, which collects the modules' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.velveno.DataBinderMapperImpl());
    }
}
