package com.dorrobex.engine.widget.html.link;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.dorrobex.image.ActivityCallback;
import com.dorrobex.module.PropertyHandler;
import com.dorrobex.ui.text.TextComponent;
import com.dorrobex.ui.text.TextLabel;
import com.dorrobex.ui.text.TextStyleHandler;
import com.dorrobex.view.ParamMap;

/**
 * Link registered as "link": text whose click opens its "href" (resolved against the page, as
 * frame urls are) with an ACTION_VIEW intent; the click also goes to the page like any text's.
 */
public class LinkComponent extends TextComponent {

    private final TextStyleHandler<LinkView> linkHandler;

    public LinkComponent(ActivityCallback scope) {
        super(scope);
        // One handler serves every view here; createTextView only makes LinkViews, so each view it
        // gets is one.
        linkHandler = new TextStyleHandler<LinkView>(scope) {
            @Override
            public Object getAttribute(LinkView link, String key) {
                // href comes from the view's field; every other key goes to the text handler.
                return "href".equals(key) ? link.href : super.getAttribute(link, key);
            }

            @Override
            public void setAttribute(String key, ParamMap option, LinkView link) {
                if ("href".equals(key)) {
                    // Stored as given and resolved only on click.
                    link.href = option.optString("href");
                } else {
                    super.setAttribute(key, option, link);
                }
            }
        };
    }

    @Override
    public TextView createTextView(ParamMap config) {
        return new LinkView(getContext());
    }

    @Override
    public PropertyHandler<TextView> getTextHandler(TextView view) {
        return linkHandler;
    }

    @Override
    public String getType() {
        return "link";
    }

    /**
     * Inner class, so it reaches the component's scope to resolve href.
     */
    private class LinkView extends TextLabel {

        /**
         * Null until the page sets "href".
         */
        private String href;

        LinkView(Context context) {
            super(context);
            // Clickable whether or not the page listens for clicks.
            setClickable(true);
        }

        @Override
        public boolean performClick() {
            // A null or empty href opens nothing, yet the click still reaches the page.
            if (!TextUtils.isEmpty(href)) {
                // The page's settings keep an absolute href as it is.
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, getScope().getConfig().resolve(href)));
            }
            // Runs after the intent, so the page's click handling follows the launch; its result
            // is returned.
            return super.performClick();
        }
    }
}
