// Stand-in for MPAndroidChart (not served): a chart part the app only switches off.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
