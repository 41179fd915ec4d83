/*
 * Renders time series as SVG drawings and writes each drawing to a file. Each file holds a single
 * series, or a pair of series whose aligned points are joined by the grey lines of their DTW
 * warping path. Every drawing method first finds one value range over its input. It then maps
 * point index to an x inside a 600-unit plot starting at 10, and value to a y in 0..200. The SVG
 * text is written in a fixed order: root, arrow marker definitions, axis, series paths, optional
 * overlay and closing tag. main builds sample series and writes several drawings to the working
 * directory.
 */
package talredor.experiments;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import talredor.DTW;
import talredor.DTWInformation;
import talredor.GlobalConstraint;
import talredor.NoConstraint;
import talredor.SakoeChibaBand;
import talredor.averaging.ShapeBasedAveraging;
import talredor.dataimport.CylinderBellFunnel;

public class SVGOutput {
    
    public void drawDTWAlignment(String file, Double[] t, Double[] s)
    {
        // The alignment is computed with no global constraint on the warping path.
        drawDTWAlignment(file, t,s,new NoConstraint());
    }
    
    public void drawEuclidianAlignment(String file, Double[] t, Double[] s)
    {
         // Same drawing as drawDTWAlignment, but the alignment is computed under a Sakoe-Chiba
         // band of width 0 instead of with no constraint.
         drawDTWAlignment(file, t,s,new SakoeChibaBand(0));
    }
    
    /**
     * Draws t as a solid curve and s as a dashed curve shifted down by 30 units. One grey line per
     * warping path pair joins the aligned points, and the DTW distance is printed at the top left.
     * Both arrays must be non-empty, because t[0] seeds the range.
     */
    public void drawDTWAlignment(String file, Double[] t, Double[] s, GlobalConstraint con)
    {
        // width only acts as a divisor: x/width*600 maps index i to 10+600*i/maxLength. With 50
        // points, index 25 lands at 310, so the longer series spans the whole plot and the shorter
        // one ends early.
        int width = Math.max(t.length,s.length)*10;
        int height = 200;
        
        // min and max cover both series so the two curves share one vertical scale.
        double min = t[0];
        double max = t[0];
        
        for(double d: t)
        {
            if(d<min)
                min = d;
            if(d>max)
                max = d;
        }
        for(double d: s)
        {
            if(d<min)
                min = d;
            if(d>max)
                max = d;
        }
        
        // scale stretches the value range onto 0..200. If every value is equal, max-min is zero,
        // scale is infinite and each y comes out as NaN.
        double scale = height/(max-min);
        
        FileWriter writer = null;
        File f = new File(file);
        
        try {
            writer = new FileWriter(f);
             BufferedWriter bw = new BufferedWriter(writer);
             
             // The root size is fixed at 620 by 250 whatever the series length, since x is already
             // normalised to 600 units.
             bw.write("<svg xmlns=\"http://www.w3.org/2000/svg\" version=\"1.1\" width=\"620px\" height=\"250px\">");
             // Arrow markers that the axis path below refers to by their ids Arrow2Mstart and
             // Arrow2Mend.
             bw.write("<defs\n" +
"     id=\"defs4\">\n" +
"    <marker\n" +
"       orient=\"auto\"\n" +
"       refY=\"0\"\n" +
"       refX=\"0\"\n" +
"       id=\"Arrow2Mend\"\n" +
"       style=\"overflow:visible\">\n" +
"      <path\n" +
"         id=\"path3864\"\n" +
"         style=\"font-size:12px;fill-rule:evenodd;stroke-width:0.625;stroke-linejoin:round\"\n" +
"         d=\"M 8.7185878,4.0337352 -2.2072895,0.01601326 8.7185884,-4.0017078 c -1.7454984,2.3720609 -1.7354408,5.6174519 -6e-7,8.035443 z\"\n" +
"         transform=\"scale(-0.6,-0.6)\"\n" +
"         />\n" +
"    </marker>\n" +
"    <marker\n" +
"         orient=\"auto\"\n" +
"       refY=\"0\"\n" +
"       refX=\"0\"\n" +
"       id=\"Arrow2Mstart\"\n" +
"       style=\"overflow:visible\">\n" +
"      <path\n" +
"         id=\"path3861\"\n" +
"         style=\"font-size:12px;fill-rule:evenodd;stroke-width:0.625;stroke-linejoin:round\"\n" +
"         d=\"M 8.7185878,4.0337352 -2.2072895,0.01601326 8.7185884,-4.0017078 c -1.7454984,2.3720609 -1.7354408,5.6174519 -6e-7,8.035443 z\"\n" +
"         transform=\"scale(0.6,0.6)\"\n" +
"         />\n" +
"    </marker>\n" +
"  </defs>");
             
             // The axis is one path running from the top left down to the bottom and right, with
             // an arrowhead at each end; it is shifted by the same 30 units as s.
             bw.write("<path transform =\"translate(0,30)\" style=\"fill:none;stroke:#000000;stroke-width:2;stroke-linecap:butt;\n" +
"stroke-linejoin:miter;stroke-opacity:1;marker-start:url(#Arrow2Mstart);marker-end:url(#Arrow2Mend)\"\n" +
"       d=\"M 10,10 10,200 600,200\"/>");
             
             // Path data for t is written point by point as x,y pairs separated by spaces; the
             // attribute quote and tag end are written after the loop.
             bw.write("<path style=\"fill:none;stroke:#000000;stroke-width:3;stroke-linecap:butt;stroke-linejoin:miter;stroke-miterlimit:4;stroke-opacity:1\" d=\"M ");
             Double x = 0.0;
             for(Double a: t)
             {
                 Double y = (a-min)*scale;
                 bw.write(10+x/width*600 + "," + y+ " ");
                 x+=10;
             }
                 
              bw.write("\"/>");
              
              // s is dashed and translated by 30 so the two curves do not overlap.
              bw.write("<path transform =\"translate(0,30)\" style=\"fill:none;stroke:#000000;stroke-width:3;stroke-linecap:butt;stroke-linejoin:miter;stroke-miterlimit:4;stroke-opacity:1;stroke-dasharray:9, 3;stroke-dashoffset:0\" d=\"M ");
             x = 0.0;
             for(Double a: s)
             {
                 Double y = (a-min)*scale;
                 bw.write(10+x/width*600 + "," + y+ " ");
                 x+=10;
             }
                 
              bw.write("\"/>");
              
              // s is passed first, so in each warping path pair a[0] indexes s and a[1] indexes t,
              // which is how the line endpoints below read them.
              DTWInformation dtw = DTW.dtw(s, t, Double.POSITIVE_INFINITY, 0, null, null, con);
              // The pattern #.00 gives two decimals and may drop the leading zero, e.g. 3.14159
              // becomes 3.14 and 0.5 becomes .50.
              DecimalFormat format = new DecimalFormat("#.00");
              bw.write("<text x=\"20\" y=\"20\"> d = "+ format.format(dtw.distance)+"</text>");
              
              bw.write("<g>");
              for(int[] a: dtw.warpingPath)
              {
                  // Same index-to-x mapping as the curves; y1 adds 30 by hand because these lines
                  // sit outside the translated path of s.
                  Double x1 = (double)a[0]*10/width*600+10;
                  Double x2 = (double)a[1]*10/width*600+10;
                  Double y1 = (s[a[0]]-min)*scale+30;
                  Double y2 = (t[a[1]]-min)*scale;
                  
                  bw.write("<line style=\"stroke:#bbbbbb;stoke-width:1;stroke-opacity:0.7\" x1 = \""+x1+"\" y1 = \""+y1+"\" x2=\""+x2+"\" y2 = \""+y2+"\" />");
              }
                  
              bw.write("</g></svg>");
                  
             
             // Closing the buffered writer flushes the collected text into the file.
             bw.close();
            
        } catch (IOException ex) {
            // The IOException is logged at SEVERE and not rethrown, so the caller gets no sign
            // that the file is missing or incomplete.
            Logger.getLogger(SVGOutput.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    
    /**
     * Draws t and s as solid curves, with s shifted down by 30, and joins the aligned points of
     * their unconstrained DTW warping path with grey lines. A dashed curve is then drawn through
     * the midpoint of each line. No distance label is written, and both arrays must be non-empty.
     */
    public void drawShapeBasedAverage(String file, Double[] t, Double[] s)
    {
         int width = Math.max(t.length,s.length)*10;
        int height = 200;
        
        double min = t[0];
        double max = t[0];
        
        for(double d: t)
        {
            if(d<min)
                min = d;
            if(d>max)
                max = d;
        }
        for(double d: s)
        {
            if(d<min)
                min = d;
            if(d>max)
                max = d;
        }
        
        // As in drawDTWAlignment, equal values everywhere make scale infinite and the coordinates
        // NaN.
        double scale = height/(max-min);
        
        FileWriter writer = null;
        File f = new File(file);
        
        try {
            writer = new FileWriter(f);
             BufferedWriter bw = new BufferedWriter(writer);
             
             bw.write("<svg xmlns=\"http://www.w3.org/2000/svg\" version=\"1.1\" width=\"620px\" height=\"250px\">");
             bw.write("<defs\n" +
"     id=\"defs4\">\n" +
"    <marker\n" +
"       orient=\"auto\"\n" +
"       refY=\"0\"\n" +
"       refX=\"0\"\n" +
"       id=\"Arrow2Mend\"\n" +
"       style=\"overflow:visible\">\n" +
"      <path\n" +
"         id=\"path3864\"\n" +
"         style=\"font-size:12px;fill-rule:evenodd;stroke-width:0.625;stroke-linejoin:round\"\n" +
"         d=\"M 8.7185878,4.0337352 -2.2072895,0.01601326 8.7185884,-4.0017078 c -1.7454984,2.3720609 -1.7354408,5.6174519 -6e-7,8.035443 z\"\n" +
"         transform=\"scale(-0.6,-0.6)\"\n" +
"         />\n" +
"    </marker>\n" +
"    <marker\n" +
"         orient=\"auto\"\n" +
"       refY=\"0\"\n" +
"       refX=\"0\"\n" +
"       id=\"Arrow2Mstart\"\n" +
"       style=\"overflow:visible\">\n" +
"      <path\n" +
"         id=\"path3861\"\n" +
"         style=\"font-size:12px;fill-rule:evenodd;stroke-width:0.625;stroke-linejoin:round\"\n" +
"         d=\"M 8.7185878,4.0337352 -2.2072895,0.01601326 8.7185884,-4.0017078 c -1.7454984,2.3720609 -1.7354408,5.6174519 -6e-7,8.035443 z\"\n" +
"         transform=\"scale(0.6,0.6)\"\n" +
"         />\n" +
"    </marker>\n" +
"  </defs>");
             
             bw.write("<path transform =\"translate(0,30)\" style=\"fill:none;stroke:#000000;stroke-width:2;stroke-linecap:butt;\n" +
"stroke-linejoin:miter;stroke-opacity:1;marker-start:url(#Arrow2Mstart);marker-end:url(#Arrow2Mend)\"\n" +
"       d=\"M 10,10 10,200 600,200\"/>");
             
             bw.write("<path style=\"fill:none;stroke:#000000;stroke-width:3;stroke-linecap:butt;stroke-linejoin:miter;stroke-miterlimit:4;stroke-opacity:1\" d=\"M ");
             Double x = 0.0;
             for(Double a: t)
             {
                 Double y = (a-min)*scale;
                 bw.write(10+x/width*600 + "," + y+ " ");
                 x+=10;
             }
                 
              bw.write("\"/>");
              
              bw.write("<path transform =\"translate(0,30)\" style=\"fill:none;stroke:#000000;stroke-width:3;stroke-linecap:butt;stroke-linejoin:miter;stroke-miterlimit:4;stroke-opacity:1\" d=\"M ");
             x = 0.0;
             for(Double a: s)
             {
                 Double y = (a-min)*scale;
                 bw.write(10+x/width*600 + "," + y+ " ");
                 x+=10;
             }
                 
              bw.write("\"/>");
              
              bw.write("<g>");
              // The path is computed once and used twice: for the grey lines and for the midpoint
              // curve.
              DTWInformation dtw = DTW.dtw(s, t, Double.POSITIVE_INFINITY, 0, null, null, new NoConstraint());
              for(int[] a: dtw.warpingPath)
              {
                  Double x1 = (double)a[0]*10/width*600+10;
                  Double x2 = (double)a[1]*10/width*600+10;
                  Double y1 = (s[a[0]]-min)*scale+30;
                  Double y2 = (t[a[1]]-min)*scale;
                  
                  bw.write("<line style=\"stroke:#bbbbbb;stoke-width:1;stroke-opacity:0.7\" x1 = \""+x1+"\" y1 = \""+y1+"\" x2=\""+x2+"\" y2 = \""+y2+"\" />");
              }
                  
              bw.write("</g>");
              
              // This dashed curve carries no translate, because y1 already includes the 30-unit
              // offset of s.
              bw.write("<path style=\"fill:none;stroke:#000000;stroke-width:3;stroke-linecap:butt;stroke-linejoin:miter;stroke-miterlimit:4;stroke-opacity:1;stroke-dasharray:9, 3;stroke-dashoffset:0\" d=\"M ");
               for(int[] a: dtw.warpingPath)
              {
                  Double x1 = (double)a[0]*10/width*600+10;
                  Double x2 = (double)a[1]*10/width*600+10;
                  Double y1 = (s[a[0]]-min)*scale+30;
                  Double y2 = (t[a[1]]-min)*scale;
                  
                  // Midpoint of one warping pair. With 50 points, the pair (10,12) gives x1=130
                  // and x2=154, so the curve passes through x=142.
                  bw.write((x1+x2)/2+ "," + (y1+y2)/2 + " ");
              }
              
                 
              bw.write("\"/>");
             
             
                  
              // Unlike drawDTWAlignment the warping lines are closed before the dashed curve, so
              // that curve is painted on top of them.
              bw.write("</svg>");
                  
             
             bw.close();
            
        } catch (IOException ex) {
            Logger.getLogger(SVGOutput.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Draws one series scaled to its own range. The root is 220 high, and neither the axis nor the
     * curve is shifted.
     */
    public void drawTimeSeries(String file, Double[] t)
    {
         int width = t.length*10;
        int height = 200;
        
        double min = t[0];
        double max = t[0];
        
        for(double d: t)
        {
            if(d<min)
                min = d;
            if(d>max)
                max = d;
        }
        
        // A constant series makes max-min zero, so scale is infinite and every y is NaN.
        double scale = height/(max-min);
        
        FileWriter writer = null;
        File f = new File(file);
        
        try {
            writer = new FileWriter(f);
             BufferedWriter bw = new BufferedWriter(writer);
             
             bw.write("<svg xmlns=\"http://www.w3.org/2000/svg\" version=\"1.1\" width=\"620px\" height=\"220px\">");
             bw.write("<defs\n" +
"     id=\"defs4\">\n" +
"    <marker\n" +
"       orient=\"auto\"\n" +
"       refY=\"0\"\n" +
"       refX=\"0\"\n" +
"       id=\"Arrow2Mend\"\n" +
"       style=\"overflow:visible\">\n" +
"      <path\n" +
"         id=\"path3864\"\n" +
"         style=\"font-size:12px;fill-rule:evenodd;stroke-width:0.625;stroke-linejoin:round\"\n" +
"         d=\"M 8.7185878,4.0337352 -2.2072895,0.01601326 8.7185884,-4.0017078 c -1.7454984,2.3720609 -1.7354408,5.6174519 -6e-7,8.035443 z\"\n" +
"         transform=\"scale(-0.6,-0.6)\"\n" +
"         />\n" +
"    </marker>\n" +
"    <marker\n" +
"         orient=\"auto\"\n" +
"       refY=\"0\"\n" +
"       refX=\"0\"\n" +
"       id=\"Arrow2Mstart\"\n" +
"       style=\"overflow:visible\">\n" +
"      <path\n" +
"         id=\"path3861\"\n" +
"         style=\"font-size:12px;fill-rule:evenodd;stroke-width:0.625;stroke-linejoin:round\"\n" +
"         d=\"M 8.7185878,4.0337352 -2.2072895,0.01601326 8.7185884,-4.0017078 c -1.7454984,2.3720609 -1.7354408,5.6174519 -6e-7,8.035443 z\"\n" +
"         transform=\"scale(0.6,0.6)\"\n" +
"         />\n" +
"    </marker>\n" +
"  </defs>");
             
             bw.write("<path style=\"fill:none;stroke:#000000;stroke-width:2;stroke-linecap:butt;\n" +
"stroke-linejoin:miter;stroke-opacity:1;marker-start:url(#Arrow2Mstart);marker-end:url(#Arrow2Mend)\"\n" +
"       d=\"M 10,10 10,200 600,200\"/>");
             
             bw.write("<path style=\"fill:none;stroke:#000000;stroke-width:3;stroke-linecap:butt;stroke-linejoin:miter;stroke-miterlimit:4;stroke-opacity:1\" d=\"M ");
             Double x = 0.0;
             for(Double a: t)
             {
                 Double y = (a-min)*scale;
                 bw.write(10+x/width*600 + "," + y+ " ");
                 x+=10;
             }
                 
              bw.write("\"/>");
                  
              bw.write("</svg>");
                  
             
             bw.close();
            
        } catch (IOException ex) {
            Logger.getLogger(SVGOutput.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
              
          
    
    /**
     * Writes a demonstration set of drawings to the working directory, replacing files of the same
     * names.
     */
    public static void main(String[] args)
    {
        SVGOutput o = new SVGOutput();
        // Assigned before the cylinder, bell and funnel series are generated at the end of this
        // method.
        CylinderBellFunnel.factor = 1;
        Double[] s = new Double[50];
        Double[] t = new Double[50];
        
        for(int i=0; i<s.length;i++)
        {
            // s differs from t in period, phase and level, so the two curves need a non-trivial
            // alignment.
            s[i] = Math.sin(Math.PI*i/21+1.015)+0.75;
        }
        
        for(int i=0; i<t.length;i++)
        {
            t[i] = Math.sin(Math.PI*i/20);
        }
        
        o.drawDTWAlignment("test2.svg", t, s);
        o.drawEuclidianAlignment("test3.svg", t, s);
        o.drawShapeBasedAverage("test4.svg", t, s);
        
         ArrayList<Double> time = new ArrayList<Double>();
         ArrayList<Double> value = new ArrayList<Double>();
                
        // Times grow by a random step in [0,1), which gives irregular spacing up to 200. Over that
        // span the values trace one full sine period.
        for(double x = 0; x<200; x+=Math.random())
        {
            time.add(x);
            value.add(Math.sin(x/100.0*Math.PI));
        }
        
        ShapeBasedAveraging test = new ShapeBasedAveraging();
        Double[] time2 = new Double[time.size()];
        Double[] value2 = new Double[value.size()];
        // time2 and value2 are filled in the same order, so index k pairs a sample time with its
        // value.
        time.toArray(time2);
        value.toArray(value2);
        Double[] xx = test.resample(time2, value2);
        
        o.drawTimeSeries("test.svg", xx);
        
        o.drawTimeSeries("cylinder.svg", CylinderBellFunnel.cylinder());
        o.drawTimeSeries("bell.svg", CylinderBellFunnel.bell());
        o.drawTimeSeries("funnel.svg", CylinderBellFunnel.funnel());
    }
    
}
