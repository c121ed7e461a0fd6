/*
 * Holds one bitmap with its display delay and a link to a next frame, so frames can be chained as
 * a singly linked list.
 */
package com.daldetro.sp2p.widget.gifView;

import android.graphics.Bitmap;

public class GifFrame {  
   public GifFrame(Bitmap im,int del){  
      image=im;  
      delay=del;  
   }  
   public int delay;  
   public Bitmap  image;  
   public GifFrame nextFrame=null;  
}
