/*
 * Stand-in for androidx.databinding.MergedDataBinderMapper (data-binding runtime, not served here):
 * asks the mappers of all modules in turn; module mappers named by class are loaded when first needed,
 * and a module that is not in the app is skipped.
 */
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

public class MergedDataBinderMapper extends DataBinderMapper {
    private final Set<Class<? extends DataBinderMapper>> existingMapperClasses = new HashSet<>();

    private final List<DataBinderMapper> mappers = new ArrayList<>();

    private final List<String> featureMapperNames = new ArrayList<>();

    /**
     * Adds a mapper and, once each, the mappers it depends on.
     */
    public void addMapper(DataBinderMapper mapper) {
        if (existingMapperClasses.add(mapper.getClass())) {
            mappers.add(mapper);
            for (DataBinderMapper dependency : mapper.collectDependencies()) {
                addMapper(dependency);
            }
        }
    }

    /**
     * Adds the mapper of a module by class name.
     */
    protected void addMapper(String featureMapperClassName) {
        featureMapperNames.add(featureMapperClassName);
    }

    private boolean loadFeatures() {
        boolean found = false;
        List<String> names = new ArrayList<>(featureMapperNames);
        featureMapperNames.clear();
        for (String name : names) {
            try {
                Class<?> mapperClass = Class.forName(name);
                if (DataBinderMapper.class.isAssignableFrom(mapperClass)) {
                    addMapper((DataBinderMapper) mapperClass.getDeclaredConstructor().newInstance());
                    found = true;
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                // the module is not in this app
            }
        }
        return found;
    }

    /**
     * The first answer of the mappers that is not none, loading the named module mappers when no
     * loaded one has it.
     */
    private <T> T ask(Function<DataBinderMapper, T> question, T none) {
        do {
            for (DataBinderMapper mapper : new ArrayList<>(mappers)) {
                T result = question.apply(mapper);
                if (result != null && !result.equals(none)) {
                    return result;
                }
            }
        } while (loadFeatures());
        return none;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return ask(mapper -> mapper.getDataBinder(bindingComponent, view, layoutId), null);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return ask(mapper -> mapper.getDataBinder(bindingComponent, views, layoutId), null);
    }

    @Override
    public int getLayoutId(String tag) {
        return ask(mapper -> mapper.getLayoutId(tag), 0);
    }

    @Override
    public String convertBrIdToString(int id) {
        return ask(mapper -> mapper.convertBrIdToString(id), null);
    }
}
