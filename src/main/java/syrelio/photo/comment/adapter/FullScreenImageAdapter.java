/*
 * Builds one full-screen page per photo path for a ViewPager, and wires that page's buttons to act
 * on the photo file. Each page reads the photo's note text from a notes folder. It picks a display
 * mode from the file size in KiB and the pixel count: a down-sampled bitmap in the zoomable view,
 * a down-sampled bitmap that swaps to a web view on click, or a web view at once. The buttons read
 * and write files under /sdcard/<folder>/: the notes, the album name list, EXIF tags, a cover
 * thumbnail and a rotated copy. Renaming replaces the path in the shared list and calls
 * notifyDataSetChanged, and getItemPosition then forces every page to be inflated again with the
 * new name. The exifAttribute field is the one piece of state shared between pages.
 */
package syrelio.photo.comment.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import syrelio.photo.comment.R;
import syrelio.photo.comment.helper.TouchImageView;

import com.drew.imaging.jpeg.JpegProcessingException;
import com.drew.imaging.jpeg.JpegSegmentReader;
import com.drew.lang.ByteArrayReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.Tag;
import com.drew.metadata.exif.ExifReader;
import com.drew.metadata.iptc.IptcReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * The annotation only tells lint to accept calls up to API 19 in this class; it adds no check at
 * run time.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class FullScreenImageAdapter extends PagerAdapter {
    /**
     * Name of the album folder under /sdcard/. It roots every path the buttons build: notes, the
     * album list, the cover, rotated.jpg, the rename source and the wallpaper source.
     */
    private String folder;
    private Activity _activity;
	/**
	 * Index i holds the path shown on page i. Rename replaces an entry in place, so the list's
	 * order and size never change here.
	 */
	private ArrayList<String> _imagePaths;
	/**
	 * Fetched again on every instantiateItem call, so its value always comes from the adapter's
	 * activity.
	 */
	private LayoutInflater inflater;
	TextView exifText;
	
	EditText namaasal;
	EditText namabaru;
	EditText copyadd;
	
	private GestureDetector detector;
	// constructor
	public FullScreenImageAdapter(Activity activity,ArrayList<String> imagePaths, String folder) {
		// The caller's list is stored by reference. Entries changed by rename are seen by whoever
		// else holds the list, and changes made outside need notifyDataSetChanged before the pager
		// notices them.
		this._activity = activity;
		this._imagePaths = imagePaths;
		this.folder = folder;
	}

	@Override
	public int getCount() {
		// An empty list gives a pager with no pages, so instantiateItem is never called.
		return this._imagePaths.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// every page is built again on notifyDataSetChanged, so a renamed photo's page follows it
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated root, so a page's view is its own key.
		return view == object;
	}
	
	/**
	 * Inflates one page, fills in the note text, picks a display mode for the photo and attaches
	 * one listener per button. Each listener captures position, viewLayout and the file names from
	 * this call, so it acts on the photo that was at this index when the page was built.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		inflater = (LayoutInflater) _activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is false because container.addView near the end of this method attaches the
		// page. Inflating with true as well would give the view a parent twice.
		final View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container,
                false);
		final TouchImageView imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.imgDisplay);
		final ImageView imgDisplayphoto = (ImageView) viewLayout.findViewById(R.id.photo);
		Button btnClose = (Button) viewLayout.findViewById(R.id.btnClose);
		Button renameit = (Button) viewLayout.findViewById(R.id.renameit);
		Button shareit = (Button) viewLayout.findViewById(R.id.shareit);
		Button close = (Button) viewLayout.findViewById(R.id.close);
		Button cover = (Button) viewLayout.findViewById(R.id.cover);
		Button wall = (Button) viewLayout.findViewById(R.id.wallpaper);
		Button copy = (Button) viewLayout.findViewById(R.id.copy);
		Button exift = (Button) viewLayout.findViewById(R.id.exif);
		Button rotate = (Button) viewLayout.findViewById(R.id.rotate);
		// This text view shows the photo's note file. The note button writes the file but never
		// refreshes this view, so new text only appears after the page is built again.
		final TextView tv = (TextView)viewLayout.findViewById(R.id.quotes);
		Button note = (Button) viewLayout.findViewById(R.id.note);
		   
		    
		    // The note file is named photonote + photo file name + .txt. For IMG_1.jpg that is
		    // notes/photonoteIMG_1.jpg.txt. mkdir makes only the last folder level and quietly
		    // returns false if it already exists.
		    String photofilename = new File(_imagePaths.get(position)).getName();
		    String dirnote = "/sdcard/"+ folder+"/" + "notes";
		    new File(dirnote).mkdir();
		    File filequote = new File(dirnote, "photonote" + photofilename + ".txt");
			   if(filequote.exists()) {
			      StringBuilder text = new StringBuilder();
			      try {
			         // Each line gets a '\n' back, so a file without a final newline still shows
			         // one. An IOException is ignored and keeps whatever was read before it.
			         BufferedReader br = new BufferedReader(new FileReader(filequote));
			         String line;
	
			         while ((line = br.readLine()) != null) {
			            text.append(line);
			            text.append('\n');
			         }
			         br.close();
			      }
			      catch (IOException e) {
			      }
			      //Set the text
			      tv.setText(text);
			   }
			   else {
			      tv.setText("");
			   }
	
		// File size in KiB, using integer division (450000 bytes gives 439). It selects one of
		// three branches: over 5000 KiB, 401 to 5000 KiB, and 400 KiB or less.
		long length = new File(_imagePaths.get(position)).length()/1024;   
	    if (length > 400){
	    	if (length > 5000){
	    		
	    		
	    		 // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and
	    		 // allocates no pixels. That makes it cheap to size the photo before the real
	    		 // decode.
	    		 BitmapFactory.Options options = new BitmapFactory.Options();
	             options.inJustDecodeBounds = true;
	             BitmapFactory.decodeFile(_imagePaths.get(position), options);

	             int ww = options.outWidth;
	             int hh = options.outHeight;

	             // Pixel count held in an int. For example, 4000x3000 gives 12,000,000.
	             int megapixel = ww*hh;

	             // Above 60 million pixels a large file goes to the zoomable view. Otherwise it
	             // goes to the plain image view, and clicking that opens the web view.
	             if (megapixel > 60000000) { 
	            	 // The sample size doubles while both sides halved once more would still be at
	            	 // least 700. For 4000x3000: at scale 1 the halves are 2000 and 1500, so scale
	            	 // becomes 2; at scale 2 they are 1000 and 750, so it becomes 4; at scale 4
	            	 // the width half is 500, so the loop stops. The decode is then 1000x750.
	            	 int scale = 1;
	            	    while (options.outWidth/scale/2 >= 700 &&
	            	                options.outHeight/scale/2 >= 700) {
	            	        scale *= 2;
	            	    }

	            	    // decode with the sample size
	            	    BitmapFactory.Options o2 = new BitmapFactory.Options();
	            	    o2.inSampleSize = scale;
	            	    // ARGB_8888 takes four bytes per pixel, so a 1000x750 decode needs about 3
	            	    // MB.
	            	    o2.inPreferredConfig=Bitmap.Config.ARGB_8888;
	            	    
	            	   
	                	final Bitmap bitmap2 = BitmapFactory.decodeFile(_imagePaths.get(position), o2);

	    	    	
	    	    	
	    	    	  imgDisplay.setImageBitmap(bitmap2);
	    	    	
	             }else{ 	

	            	 int scale = 1;
		            	    while (options.outWidth/scale/2 >= 700 &&
		            	                options.outHeight/scale/2 >= 700) {
		            	        scale *= 2;
		            	    }
	    	     final BitmapFactory.Options o2 = new BitmapFactory.Options();
	  	         o2.inSampleSize = scale;
	    	    o2.inPreferredConfig=Bitmap.Config.ARGB_8888;
	    	    	final Bitmap bitmap3 = BitmapFactory.decodeFile(_imagePaths.get(position), o2);
	
	    	    	
	    	    	
	    	    	 // Only a reduced bitmap is shown at first. The full file loads into the web
	    	    	 // view when the user taps it.
	    	    	 imgDisplayphoto.setImageBitmap(bitmap3); 
	    	    	 
	    	    	 imgDisplayphoto.setClickable(true);
	    	    	 imgDisplayphoto.setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View v) {
								imgDisplayphoto.setVisibility(View.GONE);
								// The web view belongs to this page's own layout, so each page
								// switches on its own.
								WebView mWebView = (WebView) viewLayout.findViewById(R.id.imgwebview);
								
								File filee = new File(_imagePaths.get(position));
						   		String photoname = "file://" + filee.getPath(); 
								mWebView.loadUrl(photoname);
								mWebView.setWebChromeClient(new WebChromeClient());
								// The initial scale is a percentage, so the page opens at 10
								// percent to fit a very large image.
								mWebView.setInitialScale(10);
								mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY); 
								mWebView.getSettings().setBuiltInZoomControls(true);

							}
			    	    	 
			    	    });
	             }
	    		
	    		
	    	}else{
	    	
	    		 BitmapFactory.Options options = new BitmapFactory.Options();
	             options.inJustDecodeBounds = true;
	             BitmapFactory.decodeFile(_imagePaths.get(position), options);

	             int ww = options.outWidth;
	             int hh = options.outHeight;

	             int megapixel = ww*hh;

	             // Inside the 401 to 5000 KiB branch, pixel counts over 15,000,000, from 8,000,001
	             // to 15,000,000, and from 2,100,001 to 3,000,000 each use the image view with a
	             // web view on click. Every other count falls to the final else.
	             if (megapixel > 15000000) { 
	            	 
	            	    
	            	 // Same sample-size loop as above. The reduced bitmap only has to fill the
	            	 // screen until the user taps for the full file.
	            	 int scale = 1;
	            	    while (options.outWidth/scale/2 >= 700 &&
	            	                options.outHeight/scale/2 >= 700) {
	            	        scale *= 2;
	            	    }
	            	    
	            	    BitmapFactory.Options o2 = new BitmapFactory.Options();
	            	    o2.inSampleSize = scale;
	            	    o2.inPreferredConfig=Bitmap.Config.ARGB_8888;
	            	    
	            	    final Bitmap bitmap3 = BitmapFactory.decodeFile(_imagePaths.get(position), o2);
	            	    
	            	    
	            	    
	            	    
	            	    imgDisplayphoto.setImageBitmap(bitmap3);
	            	    
	            	    
	            	    imgDisplayphoto.setClickable(true);
	            	    

	    	    	    // This tap handler wraps the file in a small HTML page instead of loading
	    	    	    // the file URL straight away.
	    	    	    imgDisplayphoto.setOnClickListener(new OnClickListener(){
	    	    	    	
	    	    	    	

	    	    	    	
							@Override
							public void onClick(View v) {
								imgDisplayphoto.setVisibility(View.GONE);
								WebView mWebView = (WebView) viewLayout.findViewById(R.id.imgwebview);
								
								File filee = new File(_imagePaths.get(position));
						   		String photoname = "file://" + filee.getPath(); 
						   		String textphoto = "";
						   		mWebView.loadDataWithBaseURL("file:///sdcard/", "<font size=40>"+textphoto+" <p>" + "<img src='" + TextUtils.htmlEncode(photoname) + "' />", "text/html", "utf-8", null);
						   		
						   		mWebView.setWebChromeClient(new WebChromeClient());
						   		
						   		
						   		// The page opens at 13 percent. The next two settings let the wide
						   		// image be laid out in a wide viewport that is zoomed out to the
						   		// view's width.
						   		mWebView.setInitialScale(13);
						   		mWebView.getSettings().setLoadWithOverviewMode(true);
							    mWebView.getSettings().setUseWideViewPort(true);
								mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY); 
								mWebView.getSettings().setBuiltInZoomControls(true);

							}
	    	    	    	 
	    	    	    }); 
	            	    
	            	    
	            	    
	            	    
	    	    	
	    	    	
	             }else if (megapixel > 8000000 && megapixel < 15000001) { 

	            	    
	            	    // Files with 8,000,001 to 15,000,000 pixels tap through to the raw file
	            	    // URL. Unlike the first branch, no initial scale is set, so the overview
	            	    // mode and wide viewport settings decide the first zoom.
	            	    int scale = 1;
	            	    while (options.outWidth/scale/2 >= 700 &&
	            	                options.outHeight/scale/2 >= 700) {
	            	        scale *= 2;
	            	    }

	            	    BitmapFactory.Options o2 = new BitmapFactory.Options();
	            	    o2.inSampleSize = scale;
	            	    o2.inPreferredConfig=Bitmap.Config.ARGB_8888;
	            	    
	            	    final Bitmap bitmap3 = BitmapFactory.decodeFile(_imagePaths.get(position), o2);
	            	    
	            	    
	            	    
	            	    
	            	    imgDisplayphoto.setImageBitmap(bitmap3);
	            	    
	            	    
	            	    imgDisplayphoto.setClickable(true);
	            	    

	    	    	    imgDisplayphoto.setOnClickListener(new OnClickListener(){
	    	    	    	
	    	    	    	

	    	    	    	
							@Override
							public void onClick(View v) {
								imgDisplayphoto.setVisibility(View.GONE);
								WebView mWebView = (WebView) viewLayout.findViewById(R.id.imgwebview);
								
								File filee = new File(_imagePaths.get(position));
						   		String photoname = "file://" + filee.getPath(); 
								mWebView.loadUrl(photoname);
						   		
						   		mWebView.setWebChromeClient(new WebChromeClient());
						   		
						   		
						   		
						   		mWebView.getSettings().setLoadWithOverviewMode(true);
							    mWebView.getSettings().setUseWideViewPort(true);
								mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY); 
								mWebView.getSettings().setBuiltInZoomControls(true);

							}
	    	    	    	 
	    	    	    }); 

	             }else if (megapixel > 2100000 && megapixel < 3000001){
	            	 
	            	    // Files with 2,100,001 to 3,000,000 pixels use the same tap-to-web-view
	            	    // setup as the branch above.
	            	    int scale = 1;
	            	    while (options.outWidth/scale/2 >= 700 &&
	            	                options.outHeight/scale/2 >= 700) {
	            	        scale *= 2;
	            	    }

	            	    BitmapFactory.Options o2 = new BitmapFactory.Options();
	            	    o2.inSampleSize = scale;
	            	    o2.inPreferredConfig=Bitmap.Config.ARGB_8888;
	            	    
	            	    final Bitmap bitmap3 = BitmapFactory.decodeFile(_imagePaths.get(position), o2);
	            	    
	            	    
	            	    
	            	    
	            	    imgDisplayphoto.setImageBitmap(bitmap3);
	            	    
	            	    
	            	    imgDisplayphoto.setClickable(true);
	            	    

	    	    	    imgDisplayphoto.setOnClickListener(new OnClickListener(){
	    	    	    	
	    	    	    	

	    	    	    	
							@Override
							public void onClick(View v) {
								imgDisplayphoto.setVisibility(View.GONE);
								WebView mWebView = (WebView) viewLayout.findViewById(R.id.imgwebview);
								
								File filee = new File(_imagePaths.get(position));
						   		String photoname = "file://" + filee.getPath(); 
		
								mWebView.loadUrl(photoname);
						   		
						   		mWebView.setWebChromeClient(new WebChromeClient());
						   		
						   		
						   		
						   		mWebView.getSettings().setLoadWithOverviewMode(true);
							    mWebView.getSettings().setUseWideViewPort(true);
								mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY); 
								mWebView.getSettings().setBuiltInZoomControls(true);

							}
	    	    	    	 
	    	    	    }); 
	            	 

	             }else{
	            	 
		    	    	 
		    	    	// Every other pixel count in the 401 to 5000 KiB range goes to the
		    	    	// zoomable view. That covers 3,000,001 to 8,000,000 and 2,100,000 or
		    	    	// fewer. For example, 3264x2448 is 7,990,272 pixels and lands here.
		    	    	BitmapFactory.Options options1 = new BitmapFactory.Options();
		            	options1.inJustDecodeBounds = true;
		    	    	
		    	    	BitmapFactory.decodeFile(_imagePaths.get(position), options1);
		    	        int scalee = 1;
		    	        while (options1.outWidth/scalee/2 >= 700 &&
		    	                    options1.outHeight/scalee/2 >= 700) {
		    	            scalee *= 2;
		    	        }

		    	        BitmapFactory.Options optionss = new BitmapFactory.Options();
		    	        optionss.inSampleSize = scalee;
		    	        optionss.inPreferredConfig=Bitmap.Config.ARGB_8888;
		    	        
		    	        final Bitmap bitmap = BitmapFactory.decodeFile(_imagePaths.get(position), optionss);

		    	    	
		    	    	
		    	    	  imgDisplay.setImageBitmap(bitmap);
		    	    	
	   		
	             }
	    		
	    		
	    	}

	    	
	    } else {

		       	    	 
	    	   	// Files of 400 KiB or less are sized again. The choice now rests on the pixel
	    	   	// count alone, with 2,000,000 as the cut-off.
	    	   	BitmapFactory.Options options = new BitmapFactory.Options();
	        	options.inJustDecodeBounds = true;
	    	
	    	BitmapFactory.decodeFile(_imagePaths.get(position), options);

	        int ww = options.outWidth;
	        int hh = options.outHeight;

	        int megapixel = ww*hh;

	        if (megapixel > 2000000) {
	        	// large resolution: show the file directly in the web view
	        	WebView mWebView = (WebView) viewLayout.findViewById(R.id.imgwebview);

	        	// The web view shows the file at once, with no tap step, because it has no image
	        	// view in front of it in this branch.
	        	File filee = new File(_imagePaths.get(position));
	        	String photoname = "file://" + filee.getPath();
	        	mWebView.loadUrl(photoname);

	        	mWebView.setWebChromeClient(new WebChromeClient());

	        	mWebView.getSettings().setLoadWithOverviewMode(true);
	        	mWebView.getSettings().setUseWideViewPort(true);
	        	mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	        	mWebView.getSettings().setBuiltInZoomControls(true);

	        }else{

	        	// At 2,000,000 pixels or fewer, the down-sampled bitmap goes straight to the
	        	// zoomable view. For example, 1600x1200 gives scale 1, because 800 and 600 are not
	        	// both at least 700.
	        	BitmapFactory.Options options1 = new BitmapFactory.Options();
	        	options1.inJustDecodeBounds = true;

	        	BitmapFactory.decodeFile(_imagePaths.get(position), options1);
	        	int scale = 1;
	        	while (options1.outWidth/scale/2 >= 700 &&
	        			options1.outHeight/scale/2 >= 700) {
	        		scale *= 2;
	        	}

	        	BitmapFactory.Options o2 = new BitmapFactory.Options();
	        	o2.inSampleSize = scale;
	        	o2.inPreferredConfig=Bitmap.Config.ARGB_8888;

	        	final Bitmap bitmap2 = BitmapFactory.decodeFile(_imagePaths.get(position), o2);


	        	imgDisplay.setImageBitmap(bitmap2);
	        }
	       
	       }

		
		// Name and path are fixed when the page is built. After a rename the page is inflated
		// again, so these pick up the new name.
		File file = new File(_imagePaths.get(position));
		final File filecopy = new File(_imagePaths.get(position));
  	    final String namafile = file.getName();
  	    final String filestring = file.getPath();
  	    
  	    // The name field starts with the file name. The note button reads this field, not
  	    // namafile, so editing it changes which note file is written.
  	    EditText nameinput = (EditText) viewLayout.findViewById(R.id.name);
  	  nameinput.setText(namafile);
  	    
  	    
	    renameit.setOnClickListener(new OnClickListener() {

			

			@Override
			public void onClick(View v) {

				
				// The rename field is one shared input. Rename, note and the EXIF comment button
				// read it, and the EXIF tag listing writes into it.
				EditText namabaruinput = (EditText) viewLayout.findViewById(R.id.rename);
                final String namabaru = namabaruinput.getText().toString();
			
		    String folderr = "/sdcard/"+ folder+"/";
		    
		    String foldernote = "/sdcard/"+ folder + "/"  + "notes";
		    
		    
		    
		    
		    // Both paths are built from /sdcard/<folder>/ plus the bare name, so renaming assumes
		    // the photo sits directly in that folder.
		    File asal = new File(folderr, namafile);
		    // The typed name is used as it is, so the user must include the extension for the file
		    // to keep it.
		    File salinanbaru = new File(folderr, namabaru);
		    
		    File noteasal = new File(foldernote, "photonote" + namafile+".txt");
		    File notebaru = new File(foldernote, "photonote" + namabaru+".txt");
		    
					
		// If the target name exists, or the photo can't be renamed, nothing changes. Otherwise the
		// photo and its note are renamed together, so the note stays keyed to the new name, the
		// page is built again from the new path, and the new name goes into the album list below.
		if (salinanbaru.exists())
        {
            Toast.makeText(_activity,"A photo with same name already exists",Toast.LENGTH_LONG).show();
            return;
        }
		else
		
			{
		    // renameTo returns false on failure. The early return then leaves the note, the list,
		    // the pages and the album list untouched.
		    if (!asal.renameTo(salinanbaru)) {
		        return;
		    }
		    // The note is renamed only after the photo has moved. Its result is not checked, so a
		    // photo with no note renames without complaint.
		    noteasal.renameTo(notebaru);
		    // Replacing the entry and then notifying makes getItemPosition return POSITION_NONE.
		    // The pager then rebuilds this page from the new path, and its listeners capture the
		    // new name.
		    _imagePaths.set(position, salinanbaru.getPath());
		    notifyDataSetChanged();
		    }
		    
				// read the current list of photo names
	       
	       StringBuilder text2 = new StringBuilder();

           try {
               // The album list holds one photo name per line in
               // /sdcard/<folder>/albumphotonames.txt. A missing file throws
               // FileNotFoundException, which is caught here, so the list starts empty.
               File myFile = new File(folderr +"albumphotonames.txt");
                FileInputStream instream = new FileInputStream(myFile);
               if (instream != null) {
	               InputStreamReader inputreader = new InputStreamReader(instream);
	               BufferedReader buffreader = new BufferedReader(inputreader);
	               String line;
	
	               while (( line = buffreader.readLine()) != null) {
	                  text2.append(line);
	                  text2.append('\n');                  
	               }
	               instream.close();
	            }
                
               
            } catch (IOException e) {
                e.printStackTrace();
            }
	       
           // rewrite the list with the new name appended (created if missing)
           try {
               // The whole file is rewritten as the old text plus the new name and a newline. For
               // example, a.jpg\n becomes a.jpg\nb.jpg\n. The old name stays in the list.
               File myFile = new File(folderr+"albumphotonames.txt");
               if (!myFile.exists()) {
                   myFile.createNewFile();
               }
               FileOutputStream fOut = new FileOutputStream(myFile);
               OutputStreamWriter out = new OutputStreamWriter(fOut);
	               
               out.append(text2 + namabaru);
               out.append('\n');
	               
               // Closing the writer flushes its buffer. Without it the appended name may never
               // reach the file.
               out.close();
               
               
           } catch (IOException e) {
              }
		    
			}});
	    
	    
	 // Each tap adds one line to the note, so repeated taps build the note up line by line.
	 note.setOnClickListener(new OnClickListener() {
	    	 
				// appends the text of the rename field to the photo's note file
		    @Override
			public void onClick(View v) {

				
				EditText namabaruinput = (EditText) viewLayout.findViewById(R.id.rename);
                String namabaru = namabaruinput.getText().toString();
			
		    String folderr = "/sdcard/"+ folder+"/notes/";

          // The note file is chosen from the name field's current text. With the field left as it
          // is, this matches the note file the page read at build time.
          String namaphoto = nameinput.getText().toString();

	       
	       StringBuilder text2 = new StringBuilder();
           try {
               // A missing note file is caught as FileNotFoundException, so the first tap creates
               // the note with only the new line.
               File myFile = new File(folderr +"photonote"+namaphoto +".txt");
                FileInputStream instream = new FileInputStream(myFile);
               if (instream != null) {
	               InputStreamReader inputreader = new InputStreamReader(instream);
	               BufferedReader buffreader = new BufferedReader(inputreader);
	               String line;
	
	               while (( line = buffreader.readLine()) != null) {
	                  text2.append(line);
	                  text2.append('\n');                  
	               }
	               instream.close();
	            }

               
               
            } catch (IOException e) {
                e.printStackTrace();
            }
	       
           try {
               // The file is rewritten as the old text plus the new line. For example, first\n
               // plus second gives first\nsecond\n.
               File myFile = new File(folderr + "photonote" +namaphoto +".txt");
               if (!myFile.exists()) {
                   myFile.createNewFile();
               }
	               
               FileOutputStream fOut = new FileOutputStream(myFile);
               OutputStreamWriter out = new OutputStreamWriter(fOut);
	               
               out.append(text2 + namabaru);
               out.append('\n');
	               
               out.close();
               
               
              
           } catch (IOException e) {
              
           }
           
			}});

	    
    // Writes the rename field's text into the photo's EXIF user comment.
    Button model = (Button) viewLayout.findViewById(R.id.model );
    model.setOnClickListener(new OnClickListener() {
    	 
		@Override

		public void onClick(View v) {

	    // There is no trailing slash, but File(parent, child) adds the separator itself.
	    String folderr = "/sdcard/"+ folder;

	    File asal = new File(folderr, namafile);
	    
        try {
            // getCanonicalPath can throw IOException; it is caught below along with failures from
            // ExifInterface and saveAttributes.
            ExifInterface exif = new ExifInterface(asal.getCanonicalPath());
            
            
            EditText namabaruinput = (EditText) viewLayout.findViewById(R.id.rename);
            String desc = namabaruinput.getText().toString();
    		
            
        	// Stores the rename field text as the EXIF user comment, and saveAttributes rewrites
        	// the file on disk. An IOException is shown to the user in a toast.
        	exif.setAttribute(ExifInterface.TAG_USER_COMMENT, desc);
            exif.saveAttributes();
           
            
            
        } catch (IOException e) {
            Toast.makeText(_activity,"Comment not saved: " + e.getMessage(),Toast.LENGTH_LONG).show();
        }
		    
			}});
       
       
  // Each tap adds one HTML snippet for this photo to the copyadd field, so the field builds up a
  // page of several images across taps.
  copy.setOnClickListener(new OnClickListener() {
    	 
				
	    	 
		@Override

		public void onClick(View v) {

              
              String photourl = "file://" + filecopy.getPath();
              String photoname = filecopy.getName();
              
              EditText paste = (EditText) viewLayout.findViewById(R.id.copyadd);
              String salin = paste.getText().toString();
              
              paste.setText(salin + "    " + photoname + "<p><img src=\"" + photourl + "\"><p>");
              
              // copy the whole collected HTML to the clipboard
              String salinsemua = paste.getText().toString();
              
              
              // getSystemService returns the content ClipboardManager, which extends this older
              // text ClipboardManager, so the cast works and setText puts plain text on the
              // clipboard.
              ClipboardManager clipall = (ClipboardManager) _activity.getSystemService(Context.CLIPBOARD_SERVICE);

              clipall.setText(salinsemua);
              new AlertDialog.Builder(_activity)
              .setTitle(photoname)
              .setMessage(" HTML code is copied to clipboard.  You can create a new html and paste, then open with your favorite Browser or Firefox and export as PDF ")
              .show();
			}});


exift.setOnClickListener(new OnClickListener() {

	@Override

	public void onClick(View v) {

		String photoname = filecopy.getName();
		String photopath = filecopy.getAbsolutePath();
		// This Location object is only a holder for the coordinates; it is used just for its text
		// form.
		Location loc = new Location("");

		// show the GPS position as a toast
		try {
			ExifInterface exif = new ExifInterface(photopath);
			float[] latlong = new float[2];
			// getLatLong returns false when the photo has no GPS tags, and then no toast is shown.
			if (exif.getLatLong(latlong)) {
				loc.setLatitude(latlong[0]);
				loc.setLongitude(latlong[1]);
				// Removes fixed pieces of Location.toString() and every space, leaving a compact
				// coordinate string for the toast.
				String locc = ("" + loc).replace("acc=???", "").replace("Location[", "")
						.replace("t=?!?", "").replace("et=?!?]", "").replace("e]", "").replace(" ", "");
				Toast.makeText(_activity, locc, Toast.LENGTH_SHORT).show();
			}
		} catch (IOException | ParseException e) {
		}

		// list the EXIF and IPTC tags in the rename field
		try {
			// A file that is not a JPEG makes the reader throw JpegProcessingException, which is
			// printed to stderr, and the rename field is left unchanged.
			JpegSegmentReader segmentReader = new JpegSegmentReader(filecopy);
			// APP1 and APP13 (APPD) carry EXIF and IPTC data. Each segment is null-checked
			// because a JPEG need not contain either one.
			byte[] exifSegment = segmentReader.readSegment(JpegSegmentReader.SEGMENT_APP1);
			byte[] iptcSegment = segmentReader.readSegment(JpegSegmentReader.SEGMENT_APPD);
			Metadata metadata = new Metadata();
			if (exifSegment != null) {
				new ExifReader().extract(new ByteArrayReader(exifSegment), metadata);
			}
			if (iptcSegment != null) {
				new IptcReader().extract(new ByteArrayReader(iptcSegment), metadata);
			}
			// The merged EXIF and IPTC tags replace the rename field's text. A later rename or
			// note tap would then use that text.
			printImageTags(3, metadata);
		} catch (JpegProcessingException e) {
			System.err.println("error 3a: " + e);
		} catch (IOException e) {
			System.err.println("error 3b: " + e);
		}

		try {
			// A second, separate read of the file, using ExifInterface, gives the summary shown in
			// the dialog.
			ExifInterface exif = new ExifInterface(filecopy.toString());
			// exifAttribute is one field shared by all pages. If ExifInterface throws, the dialog
			// shows the error instead.
			exifAttribute = getExif(exif);
		} catch (IOException e) {
			exifAttribute = e.getMessage();
		}
		new AlertDialog.Builder(_activity)
		.setTitle(photoname)
		.setMessage("" + exifAttribute)
		.show();

	}

	// Joins each tag's toString with no separator. The field is set after each directory, so the
	// final text holds the tags of all directories in order. Directory errors go only to stderr.
	private void printImageTags(int approachCount, Metadata metadata) {
		EditText namabaruinput = (EditText) viewLayout.findViewById(R.id.rename);
		String tags = "";
		for (Directory directory : metadata.getDirectories()) {
			for (Tag tag : directory.getTags()) {
				tags += tag;
			}
			namabaruinput.setText(tags);
			for (String error : directory.getErrors()) {
				System.err.println("ERROR: " + error);
			}
		}
	}});
       

rotate.setOnClickListener(new OnClickListener() {
	 
	@Override

	public void onClick(View v) {

		// Both the image view and the web view are hidden, so only the zoomable view holding the
		// rotated bitmap is visible.
		imgDisplayphoto.setVisibility(View.GONE);
		setWaitScreenweb(true);


		 
		 
		 //++++makebitmap+++++++++
	                 
                 BitmapFactory.Options options = new BitmapFactory.Options();
                 options.inJustDecodeBounds = true;
         
      	
                 // The file is decoded again at the same sample size as the display decode, so the
                 // rotated image matches the size shown on screen.
                 BitmapFactory.decodeFile(_imagePaths.get(position), options);
              int scale = 1;
              while (options.outWidth/scale/2 >= 700 &&
                          options.outHeight/scale/2 >= 700) {
                  scale *= 2;
              }

              BitmapFactory.Options o2 = new BitmapFactory.Options();
              o2.inSampleSize = scale;
              o2.inPreferredConfig=Bitmap.Config.ARGB_8888;
              
              Bitmap bitmap2 = BitmapFactory.decodeFile(_imagePaths.get(position), o2);
               
         
		  	      //+++++rotate++++++++++++++++
		  		    Matrix matrix = new Matrix();

		  		     // Each tap rotates the decoded file by 90 degrees, and the file itself is not
		  		     // changed. Repeated taps therefore show the same 90-degree turn, not 180 or
		  		     // 270.
		  		     matrix.postRotate(90);

		  		   // A matrix with a 90-degree rotation swaps width and height; for example,
		  		   // 1000x750 becomes 750x1000. true turns on filtering during the transform.
		  		   Bitmap rotated = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, true);

		  		   imgDisplay.setImageBitmap(rotated);
		  		  //+++++++++ ++save++++ -------------
		  		  
		  		String photoname = "rotated.jpg";
				
				String folderr = "/sdcard/"+ folder+"/";
				// The result goes to rotated.jpg in the album folder at JPEG quality 50. Each tap
				// overwrites it, and the original photo is left as it is.
				File photo = new File(folderr, photoname);
			
				FileOutputStream fos;
				
				try {
					
					fos = new FileOutputStream(photo);
					rotated.compress(Bitmap.CompressFormat.JPEG, 50, fos);
					
					fos.flush();
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				  
		    
	}

	// Hides the page's web view when set is true and shows it otherwise. Rotate only ever passes
	// true.
	private void setWaitScreenweb(boolean set) {
  	  viewLayout.findViewById(R.id.imgwebview).setVisibility(set ? View.GONE : View.VISIBLE);
  	}});
  
  
  //+++++wallpaper---------
  
  
 wall.setOnClickListener(new OnClickListener() {
	
	@Override

	public void onClick(View v) {

	    // The wallpaper source is built from the album folder and the name, not from the list
	    // entry.
	    String folderr = "/sdcard/"+ folder+"/";
		String gambarwall = folderr + namafile;



      WallpaperManager myWallpaperManager = WallpaperManager
              .getInstance(_activity);
    
      // A plain path parses as a URI with no scheme, so getPath gives the same path back.
      Uri uri = Uri.parse(gambarwall);
			  		 File file = new File(uri.getPath());
			  		 
			  		 final Uri contentURI = getImageContentUri(_activity, file);
  		
			  		Intent intent = new Intent(myWallpaperManager.getCropAndSetWallpaperIntent(contentURI));
									_activity.startActivity(intent);
		    
	}});

  
  
  //+++++++++++++++++++++CHANGE COVER----------------
cover.setOnClickListener(new OnClickListener() {
		 
		@Override

		public void onClick(View v) {

			  // Covers live in /sdcard/<folder>/cover/. mkdir only succeeds if the album folder
			  // itself exists.
			  String folderr = "/sdcard/"+ folder+"/";
			  String foldercover = folderr +"cover/";
		        
		        File covernewfolder = new File(foldercover);
				covernewfolder.mkdir();
			  
		        BitmapFactory.Options bounds = new BitmapFactory.Options();

				bounds.inJustDecodeBounds = true;

			   BitmapFactory.decodeFile(_imagePaths.get(position), bounds);

			 

			   /* fetch the original bitmap dimensions */

			   int bitmapWidth = bounds.outWidth;

			   int bitmapHeight = bounds.outHeight;

			   

			 // bitmap will be decoded

			   Bitmap bitmap = null;

			   BitmapFactory.Options option = new BitmapFactory.Options();

			   // The decoder rounds inSampleSize down to a power of two, so 10 acts as 8. For
			   // example, 4000x3000 decodes at 500x375.
			   option.inSampleSize = 10;

			  // Landscape photos get a 512x342 cover, while portrait and square photos get
			  // 342x512. extractThumbnail scales and center-crops to that exact size.
			  if (bitmapWidth > bitmapHeight)

			   {
				   	
				    bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(_imagePaths.get(position),option),512,342);
		    
		    
                // Each album has a single cover.jpg, which is overwritten at quality 50 every time
                // the button is used.
                String photoname = "cover.jpg";
			
				File photo = new File(foldercover, photoname);
			
				FileOutputStream fos;
				
				try {
					
					fos = new FileOutputStream(photo);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
					fos.flush();
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
                

            }else{

            	
			    bitmap =  ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(_imagePaths.get(position),option),342,512);
			    
			    
			    String photoname = "cover.jpg";
				File photo = new File(foldercover, photoname);
			
				FileOutputStream fos;
				try {
					fos = new FileOutputStream(photo);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
					fos.flush();
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
                
            }
				


		}});
  

shareit.setOnClickListener(new OnClickListener() {
	 
	@Override

	public void onClick(View v) {

		Uri file = Uri.parse("file://" + filestring);
  		Intent shareIntent = new Intent();
  		shareIntent.setAction(Intent.ACTION_SEND);
  	    shareIntent.putExtra(Intent.EXTRA_STREAM, file);
			    
  	    shareIntent.setType("image/*");
  	    
  	   shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			    
  	    _activity.startActivity(Intent.createChooser(shareIntent, "Share using"));
	    
	}


	});

Button edit = (Button) viewLayout.findViewById(R.id.edit);
edit.setOnClickListener(new OnClickListener() {
	 
	@Override

	public void onClick(View v) {

		Uri file = Uri.parse("file://" + filestring);
  		Intent shareIntent = new Intent(Intent.ACTION_EDIT);
  		
  	    shareIntent.setDataAndType(file,"image/jpeg");
  	    shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			    
  	    _activity.startActivity(Intent.createChooser(shareIntent, "Edit using"));
	    
	}


	});
// Close button click event
   close.setOnClickListener(new OnClickListener() {
   	/**
        * Hides or shows the controls
        * */
       private void setWaitScreen(boolean set) {
     	  viewLayout.findViewById(R.id.name).setVisibility(set ? View.GONE : View.VISIBLE);
     	  viewLayout.findViewById(R.id.rename).setVisibility(set ? View.GONE : View.VISIBLE);
     	  viewLayout.findViewById(R.id.renameit).setVisibility(set ? View.GONE : View.VISIBLE);
     	  viewLayout.findViewById(R.id.shareit).setVisibility(set ? View.GONE : View.VISIBLE);
     	  viewLayout.findViewById(R.id.btnClose).setVisibility(set ? View.GONE : View.VISIBLE);
     	  viewLayout.findViewById(R.id.close).setVisibility(set ? View.GONE : View.VISIBLE);
     	  viewLayout.findViewById(R.id.copy).setVisibility(set ? View.GONE : View.VISIBLE);
     	  viewLayout.findViewById(R.id.copyadd).setVisibility(set ? View.GONE : View.VISIBLE);
     	  
     	  viewLayout.findViewById(R.id.album).setVisibility(set ? View.GONE : View.VISIBLE);
     	  viewLayout.findViewById(R.id.cover).setVisibility(set ? View.GONE : View.VISIBLE);
     	  viewLayout.findViewById(R.id.wallpaper).setVisibility(set ? View.GONE : View.VISIBLE);
     	  viewLayout.findViewById(R.id.exif).setVisibility(set ? View.GONE : View.VISIBLE);
     	  viewLayout.findViewById(R.id.rotate).setVisibility(set ? View.GONE : View.VISIBLE);
     	  viewLayout.findViewById(R.id.note).setVisibility(set ? View.GONE : View.VISIBLE);
     	  viewLayout.findViewById(R.id.quotes).setVisibility(set ? View.GONE : View.VISIBLE);
     	  viewLayout.findViewById(R.id.slideshowb).setVisibility(set ? View.GONE : View.VISIBLE);
     	  viewLayout.findViewById(R.id.edit).setVisibility(set ? View.GONE : View.VISIBLE);
          viewLayout.findViewById(R.id.model).setVisibility(set ? View.GONE : View.VISIBLE);
       }
	@Override
	public void onClick(View v) {	
		
		// Controls are only ever hidden here. They stay hidden on this page until the page is
		// inflated again, for example after a rename or once the pager recreates it.
		setWaitScreen(true);
		
	}
});
btnClose.setOnClickListener(new OnClickListener() {
	

	@Override	
	public void onClick(View v) {
		
		// Finishing the activity closes the whole viewer, not just this page.
		_activity.finish();
		
	}


});
		
		// Attaching here pairs with the false passed to inflate. The returned view is also the key
		// that isViewFromObject compares against.
		container.addView(viewLayout);
		
		return viewLayout;
		
	}
	
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The pager passes back the object that instantiateItem returned, which is the page's root
		// view, so it can be removed directly.
		container.removeView((View) object);

	}
    
	 /**
	  * Copies in 1 KiB chunks until read returns -1. Only the first read bytes of each chunk are
	  * written. Neither stream is closed here, so the caller owns both.
	  */
	 private void copyFile(InputStream in, OutputStream out) throws IOException {
		 byte[] buffer = new byte[1024];
		 int read;
		 while ((read = in.read(buffer)) != -1) {
			 out.write(buffer, 0, read);
		 }
	 }
	 
	 /**
	  * Looks up the MediaStore row whose DATA column equals the file's absolute path and returns a
	  * content URI built from the first match's ID. If there is no row, an existing file is
	  * inserted as a new row and the insert's URI is returned. A file that does not exist gives
	  * null.
	  */
	 static public Uri getImageContentUri(Context context, File imageFile) {
		 String filePath = imageFile.getAbsolutePath();
		 Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
		 if (cursor != null && cursor.moveToFirst()) {
			 int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			 cursor.close();
			 return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
		 } 
		 if (cursor != null) {
			 cursor.close();
		 }
		 if (imageFile.exists())
		 {
			 ContentValues values = new ContentValues();
			 values.put(MediaStore.Images.Media.DATA, filePath);
			 return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		 } else {
			 return null;
		 }
	 }
	 static final int ID_JPGDIALOG = 0;
	 Dialog jpgDialog;
	 /**
	  * Holds the most recent EXIF summary written by any page's dialog.
	  */
	 String exifAttribute;

	 /**
	  * Builds one "tag : value" line for each of seven fixed tags, then adds the user comment with
	  * no label or newline. A tag the file lacks appears as the text null, through string
	  * concatenation.
	  */
	 private String getExif(ExifInterface exifRead) {
		 String myAttribute 	= "";          

		 myAttribute += getTagString(ExifInterface.TAG_DATETIME, exifRead);
		 myAttribute += getTagString(ExifInterface.TAG_GPS_LATITUDE, exifRead);
		 myAttribute += getTagString(ExifInterface.TAG_GPS_LONGITUDE, exifRead);
		 myAttribute += getTagString(ExifInterface.TAG_IMAGE_WIDTH, exifRead);
		 myAttribute += getTagString(ExifInterface.TAG_IMAGE_LENGTH, exifRead);
		 myAttribute += getTagString(ExifInterface.TAG_MAKE, exifRead);
		 myAttribute += getTagString(ExifInterface.TAG_MODEL, exifRead);

		 
		 myAttribute += exifRead.getAttribute(ExifInterface.TAG_USER_COMMENT);

		 return myAttribute;
	 }

	 private String getTagString(String tag, ExifInterface exif) {
		 // For example, a camera make tag of X gives the line Make : X, followed by a newline.
		 return(tag + " : " + exif.getAttribute(tag) + "\n");
	 }
	
}
