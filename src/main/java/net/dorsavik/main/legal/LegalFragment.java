/*
 * Shows one legal text, chosen by a Legal.Type, with its title in the toolbar and its HTML body in
 * a scrollable text view whose links open in a browser tab. newInstance stores the type in the
 * arguments under "type". onCreate hands those arguments to the LegalViewModel factory, and the
 * view model reads the same key to pick its LiveData. Once the view exists, onViewCreated
 * subscribes to that LiveData and looks up the toolbar and text view. Each loaded Legal value is
 * then rendered by onLegalChanged.
 */
package net.dorsavik.main.legal;

import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.model.loader.LoadHandling;
import com.galdato.serenity4.navigation.BrowserManager;
import com.galdato.serenity4.view.link.LinkHandler;

import net.dorsavik.main.R;
import net.dorsavik.main.navigation.Toolbar;

public class LegalFragment extends SerenityFragment {
    
    // -------------------------------------------------------------------------------------------
    // Variables
    TextView textView;
    Toolbar toolbar;
    LegalViewModel viewModel;

    // -------------------------------------------------------------------------------------------
    // Public Methods
    public static LegalFragment newInstance(Legal.Type type) {
        Bundle bundle = new Bundle();
        // The key "type" must match the one LegalViewModel.createWithArguments reads.
        bundle.putSerializable("type", type);

        LegalFragment fragment = new LegalFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    // -------------------------------------------------------------------------------------------
    // Protected Methods
    protected void initObservers() {
        //noinspection ConstantConditions
        viewModel.getLegalLiveData().observe(getViewLifecycleOwner(), this::onLegalChanged);

        LoadHandling.forFragment(this, viewModel.getLegalLiveData());
    }

    protected void initToolbar() {
        //noinspection ConstantConditions
        toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this);
    }

    protected void initViews() {
        //noinspection ConstantConditions
        textView = getView().findViewById(R.id.text_view);
        textView.setMovementMethod(LinkHandler.with(this::onLinkClicked));
    }

    protected void onLegalChanged(Legal legal) {
        // A null value leaves the current title and text in place.
        if (legal != null) {
            toolbar.setTitle(legal.getTitle());
            Spanned html = Html.fromHtml(legal.getText());
            textView.setText(html);

            // Turns plain web and email addresses in the text into links, in addition to any links
            // that came from the HTML. Linkify drops those, so they are put back over its own.
            Linkify.addLinks(textView, Linkify.WEB_URLS|Linkify.EMAIL_ADDRESSES);
            // The cast relies on the view's text being Spannable at this point.
            Spannable text = (Spannable) textView.getText();
            // Offsets in html and in the view's text line up because both hold the same
            // characters. Example: an anchor whose visible text is example.com but whose href
            // points elsewhere gets a web link from Linkify over those characters. That span is
            // removed and the anchor's own URLSpan is set back on the same range, so a click goes
            // to the href.
            for (URLSpan link : html.getSpans(0, html.length(), URLSpan.class)) {
                int start = html.getSpanStart(link), end = html.getSpanEnd(link);
                for (URLSpan address : text.getSpans(start, end, URLSpan.class)) {
                    text.removeSpan(address);
                }
                text.setSpan(link, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    protected void onLinkClicked(String url) {
        // The library's dark color is used only when the URL equals the developer homepage string;
        // any other URL gets this app's toolbar color. Both values are resource ids and are passed
        // on as they are.
        int toolbarColor = url.equals(getString(com.galdato.serenity4.R.string.developer_homepage)) ?
                com.galdato.serenity4.R.color.galdato_dark : R.color.chrome_custom_tab_toolbar_background;

        BrowserManager.get().openChromeCustomTab(getContext(), url, toolbarColor);
    }

    // -------------------------------------------------------------------------------------------
    // Lifecycle
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The factory receives the arguments set by newInstance, which is how the view model
        // learns which type to load.
        super.onCreate(savedInstanceState);
        //noinspection ConstantConditions
        viewModel = ViewModelProviders
                .of(this, ViewModelFactory.withArguments(getArguments()))
                .get(LegalViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        return Layout.forFragment(getContext())
                .resources(
                        R.layout.outer_home_layout,
                        R.layout.legal_fragment
                )
                .scrollable()
                .handlerLayouts()
                .get();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Observing before the views are found works because LiveData delivers to the view
        // lifecycle only once it is started. That happens after this method returns, so toolbar
        // and textView are set before onLegalChanged first runs.
        initObservers();
        initToolbar();
        initViews();
    }

}
