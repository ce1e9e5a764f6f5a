/*
 * Resizes the certificate form's rows once the background overlay has reported its range, and runs
 * as a posted Runnable. The certificate number field gets the reported top margin and 95% of the
 * container width. Each row below it takes a smaller fraction of the overlay's interpolated x at
 * its own offset, from 94% for the year row down to 91% for the area row, so the rows step inward
 * down the form. It reads the fragment's package-visible layout fields, so these must be bound
 * before it runs.
 */
package ae.gov.oblavex.app.brokers.fragments;

import android.view.ViewGroup;
import android.widget.LinearLayout;

final class LayoutWidthUpdater implements Runnable {
    final OwnershipCertificateFragment fragment;
    final int topMargin;
    final int containerWidth;
    final int minHeight;
    final int sideMargin;

    LayoutWidthUpdater(OwnershipCertificateFragment fragment, int topMargin
            , int containerWidth, int minHeight, int sideMargin) {
        this.fragment = fragment;
        this.topMargin = topMargin;
        this.containerWidth = containerWidth;
        this.minHeight = minHeight;
        this.sideMargin = sideMargin;
    }

    @Override
    public final void run() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fragment
                .certificateNumberInput.getLayoutParams();
        layoutParams.setMargins(0, topMargin, 0, 0);
        double max = containerWidth;
        // For example, a containerWidth of 1000 gives 950 pixels, truncated by the int cast.
        layoutParams.width = ((int) (max * 0.95));
        fragment.certificateNumberInput.setLayoutParams(layoutParams);

        // each row's width follows the overlay at its vertical offset
        max = fragment.backgroundOverlay.interpolateX(minHeight + sideMargin);
        ViewGroup.LayoutParams rowParams = fragment.yearLayout.getLayoutParams();
        rowParams.width = ((int) (max * .94));

        // Row n is sampled at n times (minHeight + sideMargin). With minHeight 48 and sideMargin
        // 16, the offsets are 64, 128, 192 and 256 for the year, property, owner and area rows.
        max = fragment.backgroundOverlay.interpolateX((minHeight * 2) + (sideMargin * 2));
        rowParams = fragment.propertyLayout.getLayoutParams();
        rowParams.width = ((int) (max * .93));

        max = fragment.backgroundOverlay.interpolateX((minHeight * 3) + (sideMargin * 3));
        layoutParams = (LinearLayout.LayoutParams) fragment.ownerLayout.getLayoutParams();
        layoutParams.width = ((int) (max * .92));
        fragment.ownerLayout.setLayoutParams(layoutParams);
        max = fragment.backgroundOverlay.interpolateX((minHeight * 4) + (sideMargin * 4));
        rowParams = fragment.areaLayout.getLayoutParams();
        rowParams.width = ((int) (max * .91));
    }
}
