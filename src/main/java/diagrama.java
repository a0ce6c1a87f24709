/*
 * Runs Conway's Game of Life on a 50-row by 100-column grid of 10-pixel cells, with three buttons
 * below the grid. Each cell holds a gray level: 0 is a live (black) cell and 255 a dead (white)
 * one. mapa is the grid being edited or computed, and old_map is a snapshot of the previous
 * generation that viz reads. The mouse handlers edit mapa and set flag. Each draw call then either
 * advances one generation and paints it, or only repaints mapa.
 */
import processing.core.PApplet;



public class diagrama extends PApplet{
   

    int h = 500;
    int w = 1000;
    int a = 10;
    int hB = 2*a;
    int wB = 5*a;
    /**
     * With w=1000, a=10 and wB=50 this gives 505-100=405. The buttons start at x=405, 465 and 525,
     * with y=520, and are each 50 by 20 pixels.
     */
    int xrect = (w+a)/2 - 2*wB;
    int yrect = h + 2*a;
    int dx = wB + a;
    int gray = 250;
    int Ny = h/a;
    int Nx = w/a;
    /**
     * Indexed as [row][column]. Cell (i, j) is drawn at x=j*a+a/2, y=i*a+a/2, so the grid is
     * offset by 5 pixels.
     */
    int mapa[][] = new int[Ny][Nx];
    int old_map[][] = new int[Ny][Nx];
    /**
     * Sized for a row and column pair for every cell, enough for Salvar when all cells are live.
     */
    int veti[] = new int[2*Ny*Nx];
    String vets;
    boolean flag;
  
    // Counts the live (black, value 0) neighbours of cell (i, j) in the previous generation.
    public int viz(int i, int j){
        // Off-grid positions are skipped, so edge cells have fewer than eight neighbours: the grid
        // does not wrap.
        int cont = 0;

        if (i>0){
            if(old_map[i-1][j] == 0) cont++;
            if(j>0) if(old_map[i-1][j-1] == 0) cont++;
            if(j<Nx-1) if(old_map[i-1][j+1] == 0) cont++;
        }
        if (i<Ny-1){
            if(old_map[i+1][j] == 0) cont++;
            if(j>0) if(old_map[i+1][j-1] == 0) cont++;
            if(j<Nx-1) if(old_map[i+1][j+1] == 0) cont++;
        }
        if(j>0) if(old_map[i][j-1] == 0) cont++;
        if(j<Nx-1) if(old_map[i][j+1] == 0) cont++;
        
        return cont;
    }
    
  
    public void setup() {
        frameRate(5);
        // This window is 1010 by 550, so the 500-pixel grid plus its 5-pixel offset leaves room
        // for the button row at y=520.
        size(1010,550);

        for (int i=0;i<Ny;i++){
            for (int j=0;j<Nx;j++){
                mapa[i][j] = 255;
                old_map[i][j] = 255;
            }
        }
        
        flag = false;

        for (int i=0;i<Ny;i++){
            for (int j=0;j<Nx;j++){
                fill(color(255,255,255));
                rect(j*a+a/2,i*a+a/2,a,a);
            }
        }
  
        drawButtons();
        
    }
    
    public void drawButtons(){
        textSize(14);
        fill(gray);
        rect(xrect,yrect,wB,hB);
        fill(0,0,0);
        text("Iniciar",xrect+a-wB/10,yrect+(3*hB)/4);

        fill(gray);                                      
        rect(xrect+dx,yrect,wB,hB);
        fill(0,0,0);
        text("Limpar",xrect+dx+wB/20,yrect+(3*hB)/4);

        fill(gray);
        rect(xrect+2*dx,yrect,wB,hB);
        fill(0,0,0);
        text("Salvar",xrect+2*dx+wB/10,yrect+(3*hB)/4);
    }
  
    public void mousePressed(){
        int x = mouseX;
        int y = mouseY;
        // Undoes the 5-pixel offset. For example, a click at (27, 15) gives j=(27-5)/10=2 and i=1.
        int i = (y-a/2)/a;
        int j = (x-a/2)/a;
        
        // y can reach 509, which gives i=50, so the check on the next line is what keeps the row
        // in range.
        if(y > a/2 && y < h+a){
            if (i < Ny && j >= 0 && j < Nx){
                if (mapa[i][j]==0) mapa[i][j] = 255;
                else mapa[i][j] = 0;
            }
        }

        else if(y > yrect && y < yrect+hB){
            // While running, a click on Iniciar does not match this test and is checked against
            // the other buttons instead.
            if(!flag && x > xrect && x < xrect+wB){
                flag = true;
            }
            else if(x > xrect+dx && x < xrect+dx+wB){
                // Clearing also stops the simulation, and it resets old_map so that neighbour
                // counts begin from an empty grid.
                flag = false;
                    for (int k=0;k<Ny;k++){
                        for (int z=0;z<Nx;z++){
                            fill(color(255,255,255));
                            rect(z*a+a/2,k*a+a/2,a,a);
                            mapa[k][z] = 255;
                            old_map[k][z] = 255;
                        }
                    }
            }else if(x > xrect+2*dx && x < xrect+2*dx+wB){
                int p = 0;
                for(int k=0;k<Ny;k++)
                    for(int z=0;z<Nx;z++)
                        if(mapa[k][z] == 0){
                            veti[p] = k;
                            veti[p+1] = z;
                            p+=2;
                        }
                // Formats each integer with no padding and joins them with commas, giving
                // row,column pairs for the live cells.
                vets = join(nf(subset(veti,0,p),0),",");
                saveStrings("mapa.txt", new String[]{vets});
            }
        }
    }
    
    
    public void mouseDragged(){
        int j = (mouseX - a/2)/a;
        int i = (mouseY - a/2)/a; 
        // Because 0 <= j < Nx, the index bounds also force 0 <= i < Ny. Dragging only sets cells
        // live and never clears them.
        if(i*Nx+j<Nx*Ny && i*Nx+j>=0 && j>=0 && j<Nx)
            if(mapa[i][j]==255) mapa[i][j]=0;
    }
    
    public void draw(){
        if(flag){
            for (int i=0;i<Ny;i++){
                for (int j=0;j<Nx;j++){
                    // Copying first means every neighbour count reads the old generation, even
                    // after mapa cells have changed in this pass.
                    old_map[i][j] = mapa[i][j];
                }
            }

            for (int i=0;i<Ny;i++){
                for (int j=0;j<Nx;j++){
                    int sumz = viz(i,j);

                    if (old_map[i][j]==0){
                        // A live cell survives only with 2 or 3 live neighbours. A dead cell
                        // becomes live with exactly 3.
                        if(sumz!=2&&sumz!=3) mapa[i][j]=255;
                    }else if(sumz==3){
                        mapa[i][j]=0;
                    }
                    
                    int c = mapa[i][j];
                    fill(color(c,c,c));
                    rect(j*a+a/2,i*a+a/2,a,a);
                }
            }
        }else{
            for (int i=0;i<Ny;i++){
                for (int j=0;j<Nx;j++){
                    int c = mapa[i][j];
                    fill(color(c,c,c));
                    rect(j*a+a/2,i*a+a/2,a,a);
                }
            }
        }
    }
        
    static public void main(String[] args) {
        String[] v = {
            "--full-screen",
            "--bgcolor=#666666",
            "--stop-color=#cccccc",
            "diagrama"
        };

        if (args != null) {
        // Passes any command-line arguments after the sketch name "diagrama".
        PApplet.main(PApplet.concat(v, args));
        } else {
        PApplet.main(v);
        }
    }
}
