package com.fenririx.meilicatshop.utils.annotate;

import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills the @InjectView fields of an object from a view tree.
 */
public class ViewAnotationUtil {

    /**
     * Each field declared in target's own class and annotated with @InjectView gets
     * root.findViewById(id). With onClick = true the view also gets target, which must then be a
     * View.OnClickListener, as its click listener.
     */
    public static void autoInjectAllField(Object target, View root) {
        Field[] fields = target.getClass().getDeclaredFields();
        for (Field field : fields) {
            InjectView inject = field.getAnnotation(InjectView.class);
            if (inject == null) {
                continue;
            }
            View view = root.findViewById(inject.id());
            try {
                field.setAccessible(true);
                field.set(target, view);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (inject.onClick()) {
                view.setOnClickListener((View.OnClickListener) target);
            }
        }
    }
}
