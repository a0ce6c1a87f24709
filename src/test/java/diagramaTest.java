import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import processing.core.PApplet;

/*
 * Runs the real sketch under Processing (under Xvfb when there is no display). noLoop() after
 * setup() leaves each generation to the draw() calls that the tests make.
 */
public class diagramaTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    diagrama sketch;

    @Before
    public void inicia() throws Exception {
        CountDownLatch pronto = new CountDownLatch(1);
        sketch = new diagrama() {
            public void setup() {
                super.setup();
                noLoop();
                pronto.countDown();
            }
        };
        PApplet.runSketch(new String[] {"diagrama"}, sketch);
        assertTrue("setup() never ran", pronto.await(60, TimeUnit.SECONDS));
    }

    @After
    public void fecha() {
        sketch.dispose();
        sketch.frame.dispose();
    }

    void clica(int x, int y) {
        sketch.mouseX = x;
        sketch.mouseY = y;
        sketch.mousePressed();
    }

    void arrasta(int x, int y) {
        sketch.mouseX = x;
        sketch.mouseY = y;
        sketch.mouseDragged();
    }

    // Clicks the middle of cell (i, j).
    void clicaCelula(int i, int j) {
        clica(j * sketch.a + sketch.a, i * sketch.a + sketch.a);
    }

    // Clicks the middle of button n: 0 is Iniciar, 1 Limpar and 2 Salvar.
    void clicaBotao(int n) {
        clica(sketch.xrect + n * sketch.dx + sketch.wB / 2, sketch.yrect + sketch.hB / 2);
    }

    // The diagrama (not a test's subclass) that a window holds, however deep: full-screen mode
    // nests it in a panel.
    static diagrama procura(Container c) {
        for (Component f : c.getComponents()) {
            if (f.getClass() == diagrama.class) return (diagrama) f;
            diagrama d = f instanceof Container ? procura((Container) f) : null;
            if (d != null) return d;
        }
        return null;
    }

    static void assertTudoMorto(int[][] m) {
        for (int[] linha : m)
            for (int c : linha) assertEquals(255, c);
    }

    @Test
    public void mainAbreAGradeBranca() throws Exception {
        diagrama.main(new String[0]);
        diagrama aberto = null;
        for (int n = 0; n < 600 && (aberto == null || aberto.frameCount < 1); n++) {
            Thread.sleep(100);
            for (Frame f : Frame.getFrames())
                if (aberto == null) aberto = procura(f);
        }
        assertNotNull("main() opened no diagrama", aberto);
        assertTudoMorto(aberto.mapa);
        assertTudoMorto(aberto.old_map);
        assertFalse(aberto.flag);
        aberto.dispose();
        aberto.frame.dispose();
    }

    @Test
    public void cliqueAlternaACelula() {
        clica(27, 15);
        assertEquals(0, sketch.mapa[1][2]);
        clicaCelula(1, 2);
        assertEquals(255, sketch.mapa[1][2]);

        // Below the grid and off the buttons, including the 505..509 strip under the last row.
        clica(20, 507);
        clica(sketch.xrect + sketch.wB + sketch.a / 2, sketch.yrect + sketch.hB / 2);
        assertTudoMorto(sketch.mapa);
        assertFalse(sketch.flag);
    }

    @Test
    public void arrastoPintaCelulasVivas() {
        // Past the grid's right edge and below its last row the drag changes nothing.
        arrasta(1008, 40);
        arrasta(40, 540);
        assertTudoMorto(sketch.mapa);

        clicaCelula(4, 6);
        for (int j = 3; j <= 8; j++) arrasta(j * 10 + 10, 4 * 10 + 10);
        for (int j = 3; j <= 8; j++) assertEquals(0, sketch.mapa[4][j]);
    }

    @Test
    public void iniciarRodaUmaGeracaoPorQuadro() {
        clicaCelula(10, 9);
        clicaCelula(10, 10);
        clicaCelula(10, 11);
        // Only the corners that would touch (0, 0) if the grid wrapped.
        clicaCelula(0, 99);
        clicaCelula(49, 0);
        clicaCelula(49, 99);

        clicaBotao(0);
        assertTrue(sketch.flag);
        clicaBotao(0);
        assertTrue(sketch.flag);

        sketch.draw();
        for (int i = 0; i < 50; i++)
            for (int j = 0; j < 100; j++) {
                boolean viva = j == 10 && i >= 9 && i <= 11;
                assertEquals("cell " + i + "," + j, viva ? 0 : 255, sketch.mapa[i][j]);
            }
    }

    @Test
    public void limparParaEApagaTudo() {
        clicaCelula(10, 9);
        clicaCelula(10, 10);
        clicaCelula(10, 11);
        clicaBotao(0);
        sketch.draw();

        clicaBotao(1);
        assertFalse(sketch.flag);
        assertTudoMorto(sketch.mapa);
        assertTudoMorto(sketch.old_map);
    }

    @Test
    public void salvarGravaOsParesVivos() throws Exception {
        sketch.sketchPath = pasta.getRoot().getPath();
        File mapa = new File(pasta.getRoot(), "mapa.txt");

        clicaCelula(7, 12);
        clicaCelula(0, 4);
        clicaBotao(2);
        assertEquals(Arrays.asList("0,4,7,12"), Files.readAllLines(mapa.toPath()));

        clicaCelula(0, 4);
        clicaBotao(2);
        assertEquals(Arrays.asList("7,12"), Files.readAllLines(mapa.toPath()));

        clicaCelula(7, 12);
        clicaBotao(2);
        assertEquals(Collections.singletonList(""), Files.readAllLines(mapa.toPath()));
    }
}
