/*
 * Geometry and selection helpers for the puzzle screens. Target positions and sizes in PieceLite
 * are percentages of the puzzle view and are converted to pixels before comparison.
 * snapToNearestPiece uses the collidesWithPiece hit test to pick a target and center the dragged
 * PieceComponent on it. isAngleAllowed checks the piece's rotation against the target angle within
 * the puzzle's precision. Other helpers rotate and measure angles around a point, parse
 * dash-separated id lists and pick the fragment for a puzzle type.
 */
package com.ixtavio.android.children.utils;

import android.util.Log;
import android.view.View;

import com.ixtavio.android.children.view.puzzle.PieceComponent;
import com.ixtavio.android.children.view.puzzle.PuzzleFragment;
import com.ixtavio.android.children.view.puzzle.PuzzleStandardFragment;
import com.ixtavio.android.children.view.puzzle.puzzlescreen.PuzzleColoringFragment;
import com.ixtavio.android.children.view.puzzle.puzzlescreen.PuzzleDrawingFragment;
import com.ixtavio.android.children.view.puzzle.puzzlescreen.PuzzleSequenceFragment;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.PieceLite;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.PuzzleLite;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class PuzzleUtils {
    @SuppressWarnings("javadoc")
    public static class DepthOrderComparator implements Comparator<PieceLite>{

        @Override
        public int compare(PieceLite o1, PieceLite o2) {
            return compareDepth(o1,o2);
        }

        public int compareDepth(PieceLite o1, PieceLite o2){
            return o1.getDepthOrder().compareTo(o2.getDepthOrder());
        }
    }


    /**
     * Converts (90 - angle) degrees to radians and rotates the offset of (X, Y) from (ObjectX,
     * ObjectY), with the vertical offset taken upward as ObjectY - Y. At angle 90 there is no
     * rotation and the result is X - ObjectX.
     */
    public static float rotatePointX(float angle,float ObjectX,float ObjectY,float X,float Y){
        float d = (float)(((float)90 - angle)*(float)2*Math.PI/(double)360);
        return (float)((X - ObjectX)*Math.cos(d) + (ObjectY - Y)*Math.sin(d));


    }


    /**
     * Uses the same rotation as rotatePointX, negated at the end; at angle 90 it returns Y -
     * ObjectY.
     */
    public static float rotatePointY(float angle,float ObjectX,float ObjectY,float X,float Y){
        float d = (float)(((float)90 - angle)*(float)2*Math.PI/(double)360);
        return -(float)(-(X - ObjectX)*Math.sin(d) + (ObjectY - Y)*Math.cos(d));
    }




    /**
     * Returns the angle in degrees from the piece center to (ObjectX, ObjectY), where x holds the
     * vertical offset and y the horizontal one. When y > 0 the result is atan(x/y), between -90
     * and 90. Otherwise it is offset by pi: a point straight left at the same height gives pi -
     * atan(0), which is 180.
     */
    public static float computeAngle(PieceComponent piece,float ObjectX,float ObjectY){

        Double x = (double)(ObjectY - piece.getY() - piece.getHeight()/2);
        Double y = (double)(ObjectX - piece.getX() - piece.getWidth()/2);

        Double angle = 0d;
        if(y > 0){
            angle = Math.atan(x/y);

        }else{
            angle = Math.PI - Math.atan(-x/y);
        }
        angle = (angle.floatValue()*360)/(Math.PI*2);

        return angle.floatValue();


    }


    /**
     * Tests whether the piece center lies strictly inside the target box, which is grown by 5 px
     * in each dimension and given a 0.1% tolerance on its origin. Example: on a 1000 px wide
     * puzzle, abscissa 10 and width 20 give objectX 100 and a width of 205, so the center x must
     * lie between 99.9 and 305.1.
     */
    public static Boolean collidesWithPiece(PieceComponent piece, PieceLite object,View puzzle){


        Double pieceCenterX = (double)piece.getX() + piece.getWidth()/2;
        Double pieceCenterY = (double)piece.getY() + piece.getHeight()/2;
        Double objectWidth = object.getWidth()*puzzle.getWidth()/(double)100;
        Double objectHeight = object.getHeight()*puzzle.getHeight()/(double)100;

        Double objectX = (object.getAbscissa())*puzzle.getWidth()/(double)100;
        Double objectY = (object.getOrdinate())*puzzle.getHeight()/(double)100;


        objectWidth += 5d;
        objectHeight += 5d;



        Boolean collides = false;
        if( pieceCenterX < objectX*1.001f + objectWidth && pieceCenterX > objectX*.999f){
            if(pieceCenterY < objectY*1.001f + objectHeight && pieceCenterY > objectY*.999f){
                collides = true;
            }
        }

        return collides;
    }


    /**
     * Converts a percentage of the puzzle height to pixels: ordinate 25 on an 800 px tall puzzle
     * gives 200.
     */
    public static float ordinateToPixels(PieceLite piece,float puzzleHeight){
        return (float)((double)piece.getOrdinate()*puzzleHeight/(double)100);

    }


    public static float abscissaToPixels(PieceLite piece,float puzzleWidth){
        return (float)((double)piece.getAbscissa()*puzzleWidth/(double)100);

    }




    /**
     * Brings the rotation into 0 to 360, so -30 becomes 330. It is accepted strictly within the
     * target angle plus or minus the precision, wrapping around 0 or 360: a target of 5 with
     * precision 10 accepts below 15 or above 355.
     */
    public static Boolean isAngleAllowed(PieceComponent piece,PieceLite object,PuzzleLite puzzle){
        Boolean angleAllowed = false;
        float pieceAngle = piece.getRotation()%360f;

        if (pieceAngle < 0){
            pieceAngle += 360;
        }

        Double angle_max = object.getAngle()+ puzzle.getAnglePrecision();
        Double angle_min = object.getAngle() - puzzle.getAnglePrecision();


        if(angle_min >= 0 && angle_max <= 360){
            if(pieceAngle < angle_max && pieceAngle > angle_min)
                angleAllowed = true;
        }else if( angle_min < 0){
            if(pieceAngle < angle_max || pieceAngle > (360 + angle_min))
                angleAllowed = true;
        }else if(angle_max > 360){
            if(pieceAngle < (angle_max -360) || pieceAngle > (angle_min ))
                angleAllowed = true;
        }
        return angleAllowed;
    }


    /**
     * Takes the first piece in list order whose box contains the dragged piece's center, and the
     * loop stops there. If the piece may move, its center is placed on the center of that box,
     * margin included. The target is returned even when moving is not allowed, and null is
     * returned when nothing collides.
     */
    public static PieceLite snapToNearestPiece(PieceComponent piece, View puzzle,List<PieceLite> pieces){
        PieceLite pieceSnapedTo = null;

        for(PieceLite piece_object : pieces){
            Double objectWidth = piece_object.getWidth()*puzzle.getWidth()/(double)100;
            Double objectHeight = piece_object.getHeight()*puzzle.getHeight()/(double)100;
            objectWidth +=5d;
            objectHeight +=5d;

            if(PuzzleUtils.collidesWithPiece(piece, piece_object,puzzle)){
                pieceSnapedTo = piece_object;
                if (piece.getPiece().getMoveAllowed()) {
                    piece.setX((float)(PuzzleUtils.abscissaToPixels(piece_object,puzzle.getWidth()) + objectWidth/2 - piece.getWidth()/2 ));
                    piece.setY((float)(PuzzleUtils.ordinateToPixels(piece_object,puzzle.getHeight()) + objectHeight/2 - piece.getHeight()/2 ));
                }

                break;
            }

        }


        return pieceSnapedTo;
    }





    /**
     * Keeps the order of list_of_pieces rather than the order of the id string, and adds each
     * piece at most once however often its id repeats.
     */
    public static ArrayList<PieceLite> filterPiecesByIds(String string_of_ids,List<PieceLite> list_of_pieces){
        ArrayList<PieceLite> pieces = new ArrayList<PieceLite>();


        List<Long> array_of_ids = parseIds(string_of_ids);

        for(PieceLite piece : list_of_pieces){
            if(array_of_ids.contains(piece.getId())){
                pieces.add(piece);
            }
        }

        return pieces;
    }

    /**
     * Splits on '-' and logs and skips any part that is not a long, so "12-x-7" gives [12, 7].
     * Null gives an empty list, and "" gives an empty list after one logged error.
     */
    public static List<Long> parseIds(String string_of_ids){
        List<Long> ids = new ArrayList<Long>();

        if(string_of_ids != null)
        {
            String[] array_of_ids = string_of_ids.split("-");
            for(String id : array_of_ids) {
                try {
                    ids.add(Long.parseLong(id));

                } catch(NumberFormatException e) {
                    Log.e("PuzzleUtils",e.getMessage());
                }
            }
        }

        return ids;
    }


    /**
     * puzType 1, 2 and 3 select a specific fragment. Any other value falls back to
     * PuzzleStandardFragment.
     */
    public static PuzzleFragment createPuzzleStrategy(PuzzleLite puzzle){

        PuzzleFragment puzzle_fragment;

        switch(puzzle.getPuzType()) {
            case 1:
                puzzle_fragment = new PuzzleDrawingFragment();
                break;

            case 2:
                puzzle_fragment = new PuzzleColoringFragment();
                break;

            case 3:
                puzzle_fragment = new PuzzleSequenceFragment();
                break;

            default:
                // Default choice
                puzzle_fragment = new PuzzleStandardFragment();
                break;
        }

        return puzzle_fragment;
    }

}
