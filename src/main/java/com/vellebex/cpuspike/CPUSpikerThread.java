/*
 * Keeps the CPU busy in bursts. Each thread's run loop calls spikeCPU, which repeats a chain of
 * arithmetic, trig, square-root and recursive Fibonacci loops for about 100 ms, then sleeps 100
 * ms. stopRunning clears the shared running flag, and main starts four threads and registers a
 * shutdown hook that stops them.
 */
package com.vellebex.cpuspike;

public class CPUSpikerThread extends Thread {

    /**
     * Volatile, so a stopRunning call from another thread, such as the shutdown hook, is seen by
     * run.
     */
    private volatile boolean running = true;

    public void run() {
        while (running) {
            spikeCPU();
        }
    }

    private void spikeCPU() {
        final long endTime = System.currentTimeMillis() + 100;
        // The deadline is checked only between whole passes, so a burst can overrun 100 ms by one
        // pass.
        while (System.currentTimeMillis() < endTime) {
            runArithmeticLoop();
            runTrigLoop();
        }

        // Pause between bursts of work
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            // Restores the interrupt status; later sleeps then throw at once, so bursts follow
            // without a pause.
            Thread.currentThread().interrupt();
        }
    }

    private void runArithmeticLoop() {
        for (int i = 0; i < 100_000; i++) {
            complexCalculation(i);
        }
        runSquareLoop();
    }

    private void runTrigLoop() {
        for (int i = 0; i < 100_000; i++) {
            trigCalculation(i);
        }
        runSqrtLoop();
    }

    private void runSquareLoop() {
        for (int i = 0; i < 100_000; i++) {
            int square = i * i;
        }
        runFibonacciLoop();
    }

    private void runSqrtLoop() {
        for (int i = 0; i < 100_000; i++) {
            Math.sqrt(i); // Square root calculation
        }
    }

    private void runFibonacciLoop() {
        for (int i = 0; i < 100_000; i++) {
            // The modulo keeps n between 0 and 29, which bounds the recursion.
            fibonacci(i % 30); // Calculate Fibonacci number for small values
        }
    }

    private int complexCalculation(int input) {
        // Above 46340 the square wraps around int, so the result can be negative.
        return (input * input + input) % 123456;
    }

    private double trigCalculation(int input) {
        return Math.sin(input) * Math.cos(input);
    }

    private long fibonacci(int n) {
        if (n <= 1) return n;
        return fibonacci(n - 1) + fibonacci(n - 2);
    }

    public void stopRunning() {
        this.running = false;
    }

    public static void main(String[] args) {
        // Create four spiker threads
        CPUSpikerThread thread1 = new CPUSpikerThread();
        CPUSpikerThread thread2 = new CPUSpikerThread();
        CPUSpikerThread thread3 = new CPUSpikerThread();
        CPUSpikerThread thread4 = new CPUSpikerThread();

        // Start threads
        thread1.start();
        thread2.start();
        thread3.start();
        thread4.start();

        // Add a shutdown hook to stop all threads
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            thread1.stopRunning();
            thread2.stopRunning();
            thread3.stopRunning();
            thread4.stopRunning();
        }));
    }
}
