package net.sf.norteto.example;

import java.util.Locale;

import org.springframework.web.servlet.View;
import org.springframework.web.servlet.ViewResolver;

/**
 * Resolves every view name to the one view, since the resource handlers
 * return no view of their own.
 */
public class StreamViewResolver implements ViewResolver {

    private View view;

    public View resolveViewName(String viewName, Locale locale) {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
