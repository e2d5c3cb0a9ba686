/*
 * Public fields for one drawing word: id, name and status.
 */
package com.dalvavo.crazy.drawing.bean;

public class WordInfo {
        public int id;
        public String wordName;
        public int status;
}
