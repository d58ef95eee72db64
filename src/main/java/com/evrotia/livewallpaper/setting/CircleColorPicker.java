/*
 * Draws a hue ring around a round swatch of the selected color, and lets the user pick a hue by
 * touching the ring. onLayout derives every radius from the view width and places the thumb for
 * the current color; onDraw paints with its origin moved to the view center. A touch inside the
 * ring is turned into an angle, and the angle into a color by interpolating between the stops of
 * hueColors. That color keeps the old alpha, updates the swatch, moves the thumb and goes to the
 * ColorPickListener as HSB values, a libGDX Color and the packed int. Before layout both radii are
 * 0, so isInRing rejects every touch.
 */
package com.evrotia.livewallpaper.setting;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.SweepGradient;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.graphics.Color;

import java.util.Arrays;

/**
 * A circular color picker view
 *
 */

public class CircleColorPicker extends View {
	


	//颜色选择监听器
		private ColorPickListener colorListener;
	
	
		private final String TAG="CircleColorPicker";


		/**
		 * Seven stops spaced 60 degrees apart; the first and last are both red so the ring closes
		 * on the same color. colorAtAngle relies on this array and its even spacing.
		 */
		private final int [] hueColors=new int[]{ 0xFFFF0000,0xFFFFFF00,0xFF00FF00,0xFF00FFFF,0xFF0000FF,0xFFFF00FF,0xFFFF0000};

	
		private PaintFlagsDrawFilter drawFilter;
		private Paint checkerPaint;
		private RectF checkerRect;
		
		private Paint huePaint;
		private RectF huePickerRect;
		private RectF huePickerInnerRect;
		private Path huePickerInnerClipPath;
		
		private Paint centerPaint;
		private RectF centerRect;
		private Path centerSwatchBackgroundPath;
		/**
		 * Outer radius of the ring, set in onLayout; it is also the outer bound in isInRing.
		 */
		private float colorPickerRadius;
		/**
		 * Inner edge of the ring, 0.6 of colorPickerRadius.
		 */
		private float hueInnerRadius;
	
		/**
		 * Packed ARGB; starts as opaque black. Touches replace only the RGB part and keep this
		 * alpha.
		 */
		private int currentColor;
		
		
		
		private Paint thumbPaint;
		private RectF thumbRect;
		/**
		 * Half the thumb's width in dp here; initPaints multiplies it by density once per
		 * instance, so density 2 gives 8 px.
		 */
		private float thumbSize = 4.0f;
		/**
		 * Radius of the circle the thumb's center travels on, midway across the ring.
		 */
		private float colorDistanceFromCenter;
		
		
		
		/**
		 * Written only in notifyColorChanged, and only when a listener is set; selectedColor
		 * likewise.
		 */
		private ColorSettingItem lastHsb;
	
		private Color selectedColor;
	
	public void setColorPickListener(ColorPickListener listener) {
		this.colorListener = listener;
	}

	public CircleColorPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public CircleColorPicker(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initPaints();
	}

	private void initPaints()
	{
		// Software layers are requested from Honeycomb (API 11) up, so clipPath with XOR and REPLACE below
		// works under hardware acceleration.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		Resources r = this.getContext().getResources();
		final float density = r.getDisplayMetrics().density;
	
		// Clears no flags and sets anti-aliasing and bitmap filtering on every paint drawn while
		// this filter is installed.
		this.drawFilter=new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		
		this.checkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.checkerPaint.setStyle(Paint.Style.STROKE);
		this.checkerRect=new RectF();
		
		// The gradient is centered at 0,0 because onDraw moves the origin to the view center; null
		// positions spread the stops evenly around the full turn.
		SweepGradient gradient = new SweepGradient(0,0, this.hueColors, null);
		this.huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.huePaint.setShader(gradient);
		this.huePaint.setStyle(Paint.Style.FILL);
		this.huePickerRect=new RectF();
		this.huePickerInnerRect=new RectF();
		this.huePickerInnerClipPath=new Path();
	
	
		this.centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.centerPaint.setStyle(Paint.Style.FILL);
		this.centerRect=new RectF();
		this.centerSwatchBackgroundPath=new Path();
		
		this.thumbRect=new RectF();
		this.thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.thumbPaint.setStyle(Paint.Style.STROKE);
		this.thumbPaint.setColor(android.graphics.Color.WHITE);
		this.thumbPaint.setStrokeWidth(2f);
		this.thumbSize=this.thumbSize*density;
		currentColor=0xFF000000;

	}
	

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		canvas.save();
		// Integer division, so an odd width puts the origin half a pixel left of true center;
		// toCenteredPoint uses the same arithmetic.
		canvas.translate(this.getWidth() / 2,this.getHeight() / 2);
		
		
		//Hue Picker
		canvas.save();
		canvas.setDrawFilter(this.drawFilter);

		// XOR with the inner disc removes it from the clip, so the oval drawn next fills only the
		// ring.
		canvas.clipPath(this.huePickerInnerClipPath, Region.Op.XOR);
		canvas.drawOval(this.huePickerRect, this.huePaint);
		canvas.restore();

		//Center Swatch
		
		if(android.graphics.Color.alpha(this.currentColor)<255)
		{
			// The checkerboard is drawn only for a translucent color, so it shows through the
			// swatch; the REPLACE clip keeps the squares inside the swatch circle.
			canvas.save();
			canvas.setDrawFilter(this.drawFilter);
	
			canvas.clipPath(this.centerSwatchBackgroundPath, Region.Op.REPLACE);
	
			float width  = this.centerRect.right - this.centerRect.left;
			float height = this.centerRect.bottom - this.centerRect.top;
	
			// Number of 4 px squares across, rounded; a 60 px swatch gives 15 columns and 15 rows.
			final int columns = (int) (width  / 4f + 0.5f);
			final int rows    = (int) (height / 4f + 0.5f);
	
			this.checkerPaint.setColor(0xFFCCCCCC);
			this.checkerPaint.setStyle(Paint.Style.FILL);
			
			this.checkerRect.left = this.centerRect.left;
			this.checkerRect.top  = this.centerRect.top;
			this.checkerRect.right  = this.checkerRect.left + 4f;
			this.checkerRect.bottom = this.checkerRect.top  + 4f;
			
			for(int i = 0; i < columns; ++i)
			{
				this.checkerRect.left  = this.centerRect.left + i * 4f;
				this.checkerRect.right = this.checkerRect.left + 4f;
	
				for(int j = 0; j < rows; ++j)
				{
					this.checkerRect.top = this.centerRect.top + j * 4f;
					this.checkerRect.bottom = this.checkerRect.top + 4f;
	
					// True when i and j have the same parity, so every other square is grey: (0,0)
					// is drawn, (1,0) is skipped, (1,1) is drawn.
					if (((i + 1) % 2 == 0 && (j + 1) % 2 == 0) || ((i + 1) % 2 != 0 && (j + 1) % 2 != 0))
					{
						canvas.drawRect(this.checkerRect,this.checkerPaint);
					}
				}
			}
			
			
			canvas.restore();
		}
		// Drawn after the checkerboard so a translucent color lies over it.
		canvas.drawOval(this.centerRect, this.centerPaint);
		
		
		//draw thumb
		canvas.drawOval(this.thumbRect, this.thumbPaint);
		
		  //draw border
		  this.checkerPaint.setStyle(Paint.Style.STROKE);
		  
        // checkerPaint was left as FILL by the swatch branch, which is why its style is set back
        // to STROKE just above. The outer border is inset 3 px; grey at width 6, then white at
        // width 4 on the same oval, leaves a 1 px grey line on each side of a white band.
        this.checkerRect.left = this.huePickerRect.left + 3;
        this.checkerRect.top = this.huePickerRect.top + 3;
        this.checkerRect.right = this.huePickerRect.right - 3;
        this.checkerRect.bottom = this.huePickerRect.bottom - 3;

        this.checkerPaint.setStrokeWidth(6);
        this.checkerPaint.setColor(0xFFCCCCCC);
        canvas.drawOval(this.checkerRect, this.checkerPaint);
        this.checkerPaint.setStrokeWidth(4);
        this.checkerPaint.setColor(android.graphics.Color.WHITE);
        canvas.drawOval(this.checkerRect, this.checkerPaint);
        
        // The inner edge gets the same treatment: a white 5 px band, then a 1 px grey line.
        this.checkerPaint.setStrokeWidth(5);
        this.checkerPaint.setColor(android.graphics.Color.WHITE);
        canvas.drawOval(this.huePickerInnerRect, this.checkerPaint);
        	this.checkerPaint.setStrokeWidth(1);
			this.checkerPaint.setColor(0xFFCCCCCC);
			canvas.drawOval(this.huePickerInnerRect,this.checkerPaint);
        
        // Reuses the 1 px grey stroke left by the previous two lines, so reordering these calls
        // changes the swatch outline.
        canvas.drawOval(this.centerRect, this.checkerPaint);

		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		
		 //Hue picker
		  float r = (right - left - this.getPaddingLeft() - this.getPaddingRight()) / 2;
		  // r comes from integer division of the padded width, and height is not used. For width
		  // 200 and no padding: r 100, inner radius 60, swatch radius 30, thumb path 80.
		  this.colorPickerRadius = r;
		  this.huePickerRect.left   = -r;
		  this.huePickerRect.top    = -r;
		  this.huePickerRect.right  = r;
		  this.huePickerRect.bottom = r;

		  this.hueInnerRadius = r* .6f;

		  this.huePickerInnerRect.left   = -hueInnerRadius;
		  this.huePickerInnerRect.top    = -hueInnerRadius;
		  this.huePickerInnerRect.right  = hueInnerRadius;
		  this.huePickerInnerRect.bottom = hueInnerRadius;
		  
		  this.huePickerInnerClipPath.reset();
		  // Reset first so each layout pass replaces the clip oval instead of adding another one.
		  this.huePickerInnerClipPath.addOval(this.huePickerInnerRect,Path.Direction.CCW);
		  
		  //Center color swatch
		  r = hueInnerRadius * 0.5f;

		  this.centerRect.left   = -r ;
		  this.centerRect.top    = -r ;
		  this.centerRect.right  = r ;
		  this.centerRect.bottom = r ;

		  this.centerSwatchBackgroundPath.reset();
		  this.centerSwatchBackgroundPath.addOval(this.centerRect,Path.Direction.CCW);

		  //radius midway between the two circles, where the thumb is placed

		  this.colorDistanceFromCenter = this.hueInnerRadius + ((this.colorPickerRadius - this.hueInnerRadius) / 2f);

		  // Must stay after colorDistanceFromCenter is computed, because the thumb position uses
		  // it.
		  this.syncThumbToColor();



	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	   @Override
	   public boolean onTouchEvent(MotionEvent e)
	    {
	        boolean handled = false;
	        // Moves touch coordinates to the same center origin that onDraw draws in.
	        PointF p = this.toCenteredPoint(e);

	        if(this.isInRing(p))
	        {
	            // For a touch at 30 degrees this returns 0xFFFF8000. The next line keeps the old
	            // alpha: with current 0x80112233 it becomes 0x80FF8000.
	            int color = this.colorAtPoint(p);

	            //Conserve alpha and set new RGB
	            color = (color & 0x00FFFFFF) | (this.currentColor & 0xFF000000);

	            // Only a changed color redraws and notifies, so moving over the same color does
	            // nothing. Down, move and up events are all handled alike.
	            if(color != this.currentColor)
	            {
	                this.currentColor = color;
	                this.centerPaint.setColor(this.currentColor);
	                this.moveThumbToPoint(p);

	                
	                
	                this.invalidate();
	                notifyColorChanged(true);
	            }

	            // Touches in the ring report handled even when the color did not change; touches
	            // elsewhere go to View's default handling.
	            handled = true;
	        }
	        else
	        {
	            handled = super.onTouchEvent(e);
	        }

	        return handled;
	    }

	private int colorAtPoint(PointF p)
	{
	  // With y pointing down, atan2 returns -π..π, measured from East in the same direction the
	  // gradient sweeps.
	  double angleR =  Math.atan2(p.y,p.x);

	   return this.colorAtAngle(angleR);
	}

	/**
	 * @param angleR radians
	 */
	private int colorAtAngle(double angleR)

	{
	     double full = Math.PI * 2;
	     // Wraps into [0, 2π): -π/2 becomes 3π/2.
	     angleR      = (full + angleR) % full;//Normalize
	     // Six gaps between seven stops, so one step is π/3 (60 degrees).
	     double step = full / (this.hueColors.length - 1);
	     double rx   = angleR % step;
	     // At π/6, fromIdx is 0 and the ratio is 0.5, which blends red into yellow: green
	     // round(127.5) = 128, giving 0xFFFF8000.
	     int fromIdx = (int) (angleR / step);

	     int c;
	     // An angle landing exactly on the last stop takes that stop's color directly.
	     if(fromIdx == this.hueColors.length -1)
	     {
	         c = this.hueColors[fromIdx];
	     }
	     else
	     {
	         int fromColor = this.hueColors[fromIdx];
	         int toColor   = this.hueColors[(fromIdx + 1) % this.hueColors.length];

	         double ratio = rx / step;

	         int r2 = this.interpolate(android.graphics.Color.red(fromColor), android.graphics.Color.red(toColor), (float) ratio);
	         int g2 = this.interpolate(android.graphics.Color.green(fromColor), android.graphics.Color.green(toColor), (float) ratio);
	         int b2 = this.interpolate(android.graphics.Color.blue(fromColor), android.graphics.Color.blue(toColor), (float) ratio);

	         c = android.graphics.Color.argb(0xFF, r2, g2, b2);
	      }

	     return c;
	}

	private int interpolate(int src, int dest, float x)
	{
	     // Rounded linear blend: src 255, dest 0 and x 0.25 give round(-63.75) + 255 = 191.
	     return Math.round((dest - src) * x) + src;
	}


	/**
	 * Sets the thumb position based on a point relative to the center of the view
	 * @param p - relative to the center of the view
	 */
	private void moveThumbToPoint(PointF p)
	{
	      double angleR = Math.atan2(p.y,p.x);
	      this.moveThumbToAngle(angleR);
	}

	/**
	 * Positions the thumb on the ring based on radians where 0 is at East on the horizontal plane
	 * @param angleRad absolute radians
	 */
	private void moveThumbToAngle(double angleRad)
	{
	    angleRad = (2 * Math.PI + angleRad) % (2 * Math.PI);//Normalize
	    // Places the thumb's center on the middle circle of the ring; the rect spans thumbSize on
	    // each side of it.
	    double x = colorDistanceFromCenter * Math.cos(angleRad);
	    double y = colorDistanceFromCenter * Math.sin(angleRad);

	    this.thumbRect.left   = (float) (x - this.thumbSize);
	    this.thumbRect.top    = (float) (y - this.thumbSize);
	    this.thumbRect.right  = (float) (x + this.thumbSize);
	    this.thumbRect.bottom = (float) (y + this.thumbSize);

	}

	private boolean isInRing(PointF p)
	{
	      PointF center = new PointF(0,0);

	      // Squared distance is compared with squared radii, so no square root is needed. With
	      // radii 100 and 60, a point (80,0) gives 6400, which lies between 3600 and 10000. Points
	      // exactly on an edge are excluded.
	      float distance = (p.x - center.x) * (p.x - center.x) + (p.y - center.y) * (p.y - center.y);

	      if(distance < this.colorPickerRadius * this.colorPickerRadius && distance > this.hueInnerRadius * this.hueInnerRadius)
	      {
	          return true;
	      }
	      else
	      {
	          return false;
	      }
	}

	private PointF toCenteredPoint(MotionEvent e)
	{
	      PointF p = new PointF();

	      // Must match the integer-divided translation in onDraw.
	      p.x = e.getX() - this.getWidth() / 2;//move to center coordinates
	      p.y = e.getY() -  this.getHeight() / 2;

	      return p;
	}



	private void syncThumbToColor()
	{
	    	// -1 marks that no stop matched exactly.
	    	double angleRad=-1;
		
	    	//精确样式
			for(int i=0;i<this.hueColors.length;i++){
				// Alpha is forced to opaque so a translucent color can still match a stop. The
				// loop keeps the last match, so red lands on index 6, angle 2π, which
				// moveThumbToAngle wraps to 0.
				if(this.hueColors[i]==(this.currentColor|0xFF000000)){
					angleRad=(Math.PI*2)/(this.hueColors.length-1)*i;
				}	
			}
			//模糊样式
			if(angleRad<0){

			// Scans in half-degree steps up to 2π, about 720 tries, and stops at the first angle
			// whose color counts as close.
			for(;angleRad<=Math.PI*2;angleRad=angleRad+Math.PI/360)
			{
				int clr=this.colorAtAngle(angleRad);
				ColorSettingItem cHsb=this.rgbToHsb(clr);
				ColorSettingItem cHsb2=this.rgbToHsb(this.currentColor);
			
				// Any one of three tests is enough: hue within 10 degrees, RGB Euclidean distance
				// under 10, or mean channel difference under 10.
				boolean isEqual=isHueClose(cHsb, cHsb2,10)||this.isColorClose(clr, this.currentColor,10)||this.isColorCloseManhattan(clr, this.currentColor, 10);

				if(isEqual)

	         	{
		            break;
		         }
			}
			}

	         // When nothing matched, angleRad ends past 2π and the thumb stays where it was.
	         if(angleRad<= Math.PI*2)
	         this.moveThumbToAngle(angleRad);
	}
	
	private boolean isColorClose(int c1,int c2,int range){
		int cha_r=android.graphics.Color.red(c1)-android.graphics.Color.red(c2);
		int cha_g=android.graphics.Color.green(c1)-android.graphics.Color.green(c2);
		int cha_b=android.graphics.Color.blue(c1)-android.graphics.Color.blue(c2);
		
		double l=(range*range);
		// Compares the squared distance with range squared; for range 10 the true distance must be
		// below 10.
		boolean isClose=(cha_r*cha_r+cha_g*cha_g+cha_b*cha_b)<l;
		
		return isClose;
	}
	private boolean isHueClose(ColorSettingItem c1,ColorSettingItem c2,float range){
		float cha=(c1.hue-c2.hue);
		float l=(range*range);
		// Compares the squared hue difference with range squared, which is the same as |Δh| <
		// range.
		boolean isClose=(cha*cha)<l;
		
		return isClose;
	}
	private boolean isColorCloseManhattan(int c1,int c2,int range){
		//曼哈顿距离
		int m_d=Math.abs(android.graphics.Color.red(c1)-android.graphics.Color.red(c2))+Math.abs(android.graphics.Color.green(c1)-android.graphics.Color.green(c2))+Math.abs(android.graphics.Color.blue(c1)-android.graphics.Color.blue(c2));
		
		
		// Integer division: a Manhattan distance of 29 gives 9 and counts as close, while 30 gives
		// 10 and does not.
		boolean isClose=(m_d/3)<range;
		
		return isClose;
	}
	
	
	    //满值为255
	    private ColorSettingItem rgbToHsb(int c2){
               
	    		int r=android.graphics.Color.red(c2);
	    		int g=android.graphics.Color.green(c2);
	    		int b=android.graphics.Color.blue(c2);
	    	
	    		
	    	
	    		//分别求max,min之间的差,里面会用到
	    		assert r>=0&&r<=255;
	    		assert g>=0&&g<=255;
                assert b>=0&&b<=255;
	    		int [] hsb=new int[]{r,g,b};
	    		// Sorting a copy of the channels gives min and max without changing r, g or b.
	    		Arrays.sort(hsb);
	    		int max=hsb[2];
	    		int min=hsb[0];

	    		float s=1;
	    		float v=1;
	    	

	    		// Brightness and saturation come out in 0..1, and hue in degrees.
	    		v=max;
	    		v=v/255;

	    		if(max==0)
	    			s=0;
	    		else
	    		{//求s

	    			s=(float)(max-min)/max;
	    			
	    		}
	    	float h=0;
	    	

	    		if(max==r&&g>=b)
	    		{//求h  0<=H<=60
	    			// For 0xFFFF8000: max 255, min 0, brightness 1, saturation 1, hue 60·128/255 ≈
	    			// 30.1.
	    			h=0+60f*(g-b)/(max-min);
	    		}
	    		else if(max==r&&g<b)
	    		{//求h  300<=H<360
	    			// Adding 360 keeps hue non-negative when blue exceeds green: r 255, g 0, b 128
	    			// gives 360 - 30.1 ≈ 329.9.
	    			h=360+60f*(g-b)/(max-min);
	    		}
	    		else if(max==g)
	    		{//求h  60<=H<=180
	    			h=120+60f*(b-r)/(max-min);
	    		}
	    		else if(max==b)
	    		{//求h  180<=H<=300
	    			h=240+60f*(r-g)/(max-min);
	    		}
	    		

	    		
	    	
	    		ColorSettingItem hsb2=new ColorSettingItem();
	    		hsb2.brightness=v;
	    		hsb2.hue=h;
	    		hsb2.saturation=s;

	    	return hsb2;


	    
	    }
	    
	    
	    /**
	     * fromUser is passed straight through to the listener. Nothing is computed when no
	     * listener is set.
	     */
	    private void notifyColorChanged(boolean fromUser)
	    {
	       
	    	if(this.colorListener!=null){
	    		
	    		//颜色选择监听器
	    		ColorSettingItem currentHsb=rgbToHsb(this.currentColor);
	    		
	    		lastHsb=currentHsb;
	    		
	    		
	    		//将数据进行一次转换
	    		int [] rgb=hsbToRgb(currentHsb.hue,currentHsb.saturation,currentHsb.brightness);
	    		Color c=new Color();
	    		// The 0..255 components are scaled to the 0..1 that the Color fields hold.
	    		c.r=rgb[0]/255f;
	    		c.g=rgb[1]/255f;
	    		c.b=rgb[2]/255f;
	    		c.a=1.0f;
	    		
	    		Log.i("test", "计算出来的值在circlePicker ---------------------------------------");
	    		Log.i("test", "计算出来的rgb值 r"+rgb[0]+"g"+rgb[1]+"b"+rgb[2]);
	    		Log.i("test", "计算出来的hsb值 h"+currentHsb.hue+"s"+currentHsb.saturation+"b"+currentHsb.brightness);
	    		
	    		
	    		selectedColor=c;
	    		// The libGDX color is always opaque, while the packed int still carries
	    		// currentColor's alpha.
	    		this.colorListener.onColorPicked(fromUser,currentHsb,c,this.currentColor);
	    		Log.i("test","色相值:"+currentHsb.toString());
	    		
	    		

	    	}
	    	
	    
	    }
	    
	    
		  public static int[] hsbToRgb(float Hue,float Saturation,float Value){
				// These checks run only when Java assertions are enabled.
				assert  Float.compare(Hue,0)>=0&& Float.compare(Hue,360)<=0;
				assert  Float.compare(Saturation,0)>=0&& Float.compare(Saturation,1)<=0;
				assert  Float.compare(Value,0)>=0&& Float.compare(Value,1)<=0;

				//色相所在的60度区间及区间内的位置
				int sector=(int)(Hue/60%6);
				// Hue 200 gives sector 3 and fraction 0.333, so with S = V = 1 the result is about
				// (0, 170, 255).
				float fraction=Hue/60-sector;
				float p=(1-Saturation)*Value;
				float q=(1-fraction*Saturation)*Value;
				float t=(1-(1-fraction)*Saturation)*Value;

				float r;
				float g;
				float b;

				switch(sector){
				case 0:r=Value;g=t;b=p;break;
				case 1:r=q;g=Value;b=p;break;

				case 2:r=p;g=Value;b=t;break;
				case 3:r=p;g=q;b=Value;break;

				case 4:r=t;g=p;b=Value;break;
				case 5:r=Value;g=p;b=q;break;
				default:r=0;g=0;b=0;

				}

				// Casting to int truncates rather than rounds.
				return new int[]{(int)(r*255.0),(int)(g*255.0),(int)(b*255.0)};


			}
}
