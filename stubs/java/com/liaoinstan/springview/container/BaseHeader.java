// Stand-in for SpringView's header base class (com.liaoinstan.springview, not served by any
// registry): a header makes its view and follows the pull through SpringView.DragHander.
package com.liaoinstan.springview.container;

import com.liaoinstan.springview.widget.SpringView;

public abstract class BaseHeader implements SpringView.DragHander {
}
