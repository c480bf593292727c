// Stand-in for SpringView's footer base class (com.liaoinstan.springview, not served by any
// registry): a footer makes its view and follows the pull through SpringView.DragHander.
package com.liaoinstan.springview.container;

import com.liaoinstan.springview.widget.SpringView;

public abstract class BaseFooter implements SpringView.DragHander {
}
