/*
 * Shows a riddle with an answer box and a Submit button, and sends each non-empty answer to the
 * server through RiddleNetworking. setCorrectAnswer and setIncorrectAnswer change the shared
 * status message, its colour and its countdown, which render draws and counts down.
 * setCorrectAnswer also arms closeTimer, which tick counts down to close the screen.
 */
package com.lorvalor.riddlerchests.lootr.client;

import com.lorvalor.riddlerchests.lootr.RiddleNetworking;
import com.lorvalor.riddlerchests.lootr.RiddlerConfig;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.lwjgl.glfw.GLFW;

/**
 * GUI screen for answering riddles on chests.
 * Displays the riddle and an input field for the answer.
 */
@OnlyIn(Dist.CLIENT)
public class RiddleScreen extends Screen {
    
    private final String riddle;
    private final BlockPos chestPos;
    private EditBox answerBox;
    /**
     * statusTimer is decremented once per render call, so it counts frames, not ticks. closeTimer
     * counts ticks. A value of zero means that timer is inactive.
     */
    private Component statusMessage = Component.empty();
    private int statusColor = 0xFFFFFF;
    private int statusTimer = 0;
    private int closeTimer = 0;
    
    public RiddleScreen(String riddle, BlockPos chestPos) {
        super(Component.literal("Riddle Chest"));
        this.riddle = riddle;
        this.chestPos = chestPos;
    }
    
    @Override
    protected void init() {
        super.init();
        
        // Text input for answer
        int boxWidth = 200;
        int boxHeight = 20;
        // Centres the box horizontally, e.g. a width of 400 gives boxX = (400 - 200) / 2 = 100.
        int boxX = (this.width - boxWidth) / 2;
        int boxY = this.height / 2 + 30;
        
        this.answerBox = new EditBox(this.font, boxX, boxY, boxWidth, boxHeight, 
            Component.literal("Answer"));
        this.answerBox.setMaxLength(50);
        this.answerBox.setHint(Component.literal("Type your answer here..."));
        this.addRenderableWidget(this.answerBox);
        // Initial focus lets the player type at once without clicking the box.
        this.setInitialFocus(this.answerBox);
        
        // Submit button
        int buttonWidth = 100;
        int buttonHeight = 20;
        int buttonX = (this.width - buttonWidth) / 2;
        int buttonY = boxY + 30;
        
        this.addRenderableWidget(Button.builder(Component.literal("Submit"), b -> submitAnswer())
            .bounds(buttonX, buttonY, buttonWidth, buttonHeight)
            .build());
    }
    
    private void submitAnswer() {
        String answer = this.answerBox.getValue();
        // Only an empty string is rejected here, so a whitespace-only answer such as " " is still
        // sent.
        if (answer.isEmpty()) {
            this.statusMessage = Component.literal("Please enter an answer!");
            this.statusColor = 0xFF5555;
            this.statusTimer = 60;
            return;
        }
        
        // Send answer to server
        RiddleNetworking.sendAnswerToServer(chestPos, answer);
    }
    
    /**
     * Shows a success message and closes the screen.
     */
    public void setCorrectAnswer() {
        this.statusMessage = Component.literal("Correct! Opening chest...");
        this.statusColor = 0x55FF55;
        this.statusTimer = 40;
        
        // Close screen after a short delay (20 ticks), counted in tick() so the game keeps running
        this.closeTimer = 20;
    }
    
    /**
     * Shows an error message, clears the input and allows a retry.
     */
    public void setIncorrectAnswer() {
        this.statusMessage = Component.literal("Incorrect! Try again.");
        this.statusColor = 0xFF5555;
        this.statusTimer = 60;
        // Clearing the box lets the next attempt start from empty text.
        this.answerBox.setValue("");
    }
    
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(graphics, mouseX, mouseY, partialTick);
        
        // Widgets are drawn by super.render before the title, riddle and status text are drawn
        // over them.
        super.render(graphics, mouseX, mouseY, partialTick);
        
        // Draw title
        Component title = Component.literal(RiddlerConfig.RIDDLE_GUI_TITLE.get());
        graphics.drawCenteredString(this.font, title, this.width / 2, 20, 0xFFFFFF);
        
        // Draw riddle text
        int riddleY = 50;
        int maxWidth = this.width - 40;
        int riddleX = 20;
        
        // Word wrap the riddle text
        String[] words = riddle.split(" ");
        StringBuilder currentLine = new StringBuilder();
        int lineHeight = 10;
        
        for (String word : words) {
            String testLine = currentLine.length() == 0 ? word : currentLine + " " + word;
            int testWidth = this.font.width(testLine);
            
            if (testWidth > maxWidth && currentLine.length() > 0) {
                graphics.drawString(this.font, currentLine.toString(), riddleX, riddleY, 0xFFFFAA);
                riddleY += lineHeight;
                currentLine = new StringBuilder(word);
            } else {
                currentLine = new StringBuilder(testLine);
            }
        }
        
        // Draws the last, partly filled line, which the loop never flushes.
        if (currentLine.length() > 0) {
            graphics.drawString(this.font, currentLine.toString(), riddleX, riddleY, 0xFFFFAA);
        }
        
        // Draw status message
        if (statusTimer > 0) {
            graphics.drawCenteredString(this.font, statusMessage, this.width / 2, this.height / 2 + 60, statusColor);
            statusTimer--;
        }
    }
    
    @Override
    public void tick() {
        super.tick();
        // With the pre-decrement, a closeTimer of 20 closes the screen on the 20th tick. At zero
        // it is left unchanged.
        if (closeTimer > 0 && --closeTimer == 0) {
            this.onClose();
        }
    }
    
    @Override
    public boolean isPauseScreen() {
        return false;
    }
    
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Handle Enter key
        if (keyCode == GLFW.GLFW_KEY_ENTER) {
            submitAnswer();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }
}
