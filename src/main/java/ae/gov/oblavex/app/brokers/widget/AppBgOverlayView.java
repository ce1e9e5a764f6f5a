/*
 * Draws a white gradient quadrilateral that fills one side of the view up to a slanted edge,
 * mirrored when the hosting activity reports Arabic, and reports one point on that slant to a
 * RangeListener. onSizeChanged does all the work: it rebuilds the shader and path for the new
 * size, stores the slant's end x values and length, and computes the point. setHeight and
 * setCallBack therefore only take effect at the next size change. onDraw just paints the cached
 * path.
 */
package ae.gov.oblavex.app.brokers.widget;

import ae.evdevio.android.framework.activity.LocaleActivity;
import ae.gov.oblavex.app.brokers.listeners.RangeListener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class AppBgOverlayView extends View {

	private Paint		paint;
	private Path		path;

	private Context context;

	/**
	 * Distance along the slant to the reported point; zero means unset, and onSizeChanged then
	 * uses 38% of the view height.
	 */
	private double	heightToTraverse;
	private double	leftEdgeX;
	private double	rightEdgeX;
	/**
	 * Length of the slant in pixels, used as the divisor that turns a distance along it into a
	 * fraction from 0 to 1.
	 */
	private double	actualHeightToTraverse;

	private RangeListener	listener;


	public AppBgOverlayView ( Context context ) {

		super ( context );
		this.context = context;
		initPaint ();
	}


	public AppBgOverlayView ( Context context , AttributeSet attrs ) {

		super ( context , attrs );
		this.context = context;
		initPaint ();
	}


	public AppBgOverlayView ( Context context , AttributeSet attrs , int defStyle ) {

		super ( context , attrs , defStyle );
		this.context = context;
		initPaint ();
	}


	private void initPaint () {

		paint = new Paint ( Paint.ANTI_ALIAS_FLAG );
		paint.setColor ( Color.WHITE );
		paint.setStyle ( Paint.Style.FILL );
		paint.setAntiAlias ( true );

		path = new Path ();
		path.setFillType ( Path.FillType.EVEN_ODD );
	}


	/**
	 * Adds systemY to the stored distance, divides by the slant length to get a fraction, and
	 * returns the x at that fraction between the top and bottom ends, rounded up; the fields stay
	 * zero until the first onSizeChanged.
	 */
	public final int interpolateX ( float systemY ) {

		double interpol = (heightToTraverse + systemY) / actualHeightToTraverse;
		return (int) Math.ceil ( (1 - interpol) * leftEdgeX + interpol * rightEdgeX );
	}


	public final int interpolateY ( float systemY ) {

		double interpol = systemY / actualHeightToTraverse;
		return (int) Math.ceil ( (1 - interpol) * leftEdgeX + interpol * rightEdgeX );
	}


	@Override
	protected void onDraw ( Canvas canvas ) {

		super.onDraw ( canvas );
		canvas.drawPath ( path , paint );
	}


	@Override
	protected void onSizeChanged ( int w , int h , int oldw , int oldh ) {

		super.onSizeChanged ( w , h , oldw , oldh );
		// -- first prepare shader -- //
		Shader shader = new LinearGradient ( 0 , 0 , 0 , h , Color.parseColor ( "#8CFFFFFF" ) , Color.parseColor ( "#00FFFFFF" ) , Shader.TileMode.MIRROR );
		paint.setShader ( shader );
		// Clearing the path stops a new size from appending to the old outline.
		path.reset ();
		boolean isAr = false;
		// The mirrored shape is used only when the context is both a FragmentActivity and a
		// LocaleActivity; any other context keeps the left-hand shape.
		if ( context != null && context instanceof android.support.v4.app.FragmentActivity ) {
			if ( context instanceof LocaleActivity ) {
				// -- activity implements locale most probably -- //
				isAr = ((LocaleActivity) context).isArabic ();
			}
		}
		if ( isAr ) {
			path.moveTo ( w , h );
			path.lineTo ( w , 0 );
			path.lineTo ( (float) (w * 0.21D) , 0 );
			path.lineTo ( (float) (w * 0.74D) , h );
		} else {
			path.moveTo ( 0 , 0 );
			path.lineTo ( (float) (w * 0.79D) , 0 );
			path.lineTo ( (float) (w * 0.26D) , h );
			path.lineTo ( 0 , h );
		}
		path.close ();

		leftEdgeX = w * 0.79D;
		rightEdgeX = w * 0.26D;
		double systemHeight = h;
		double diffX = Math.abs ( leftEdgeX - rightEdgeX );
		double diffY = Math.abs ( 0 - systemHeight );
		actualHeightToTraverse = Math.sqrt ( Math.pow ( diffX , 2 ) + Math.pow ( diffY , 2 ) );
		if ( heightToTraverse == 0 ) {
			heightToTraverse = systemHeight * 0.38D;
		}
		// Example with w=1000, h=500 and no setHeight: slant length is sqrt(530² + 500²) ≈ 728.6
		// and distance 190, so the fraction is ≈ 0.261 and the listener gets x = ceil(651.8) =
		// 652, y = ceil(130.4) = 131.
		double interpol = heightToTraverse / actualHeightToTraverse;
		double xPart = (1 - interpol) * leftEdgeX + interpol * rightEdgeX;
		double yPart = (1 - interpol) * 0 + interpol * systemHeight;

		if ( listener != null ) {
			listener.onRangeSet ( (int) Math.ceil ( xPart ) , (int) Math.ceil ( yPart ) );
		}

	}


	public void setCallBack ( RangeListener callback ) {

		listener = callback;
	}


	public void setHeight ( float height ) {

		heightToTraverse = height;
	}

}
