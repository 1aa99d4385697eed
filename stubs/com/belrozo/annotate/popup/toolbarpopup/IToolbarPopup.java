// Stand-in for the whiteboard toolbar's marker of its tool popups.
package com.belrozo.annotate.popup.toolbarpopup;

public interface IToolbarPopup {
}
